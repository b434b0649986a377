package atg.commerce.pricing;

/**
 * <p>
 * DiscountAttributeInfo contains metadata for a discount attribute --
 * information about a discount property.
 * </p>
 *
 * <p>
 * Every DiscountAttributeInfo has a <code>name</code> that identifies the property
 * and <code>dataType</code>.  Discount properties can be <code>required</code>
 * and may take values from a set of <code>enumeratedValues</code>.
 * </p>
 */
public class DiscountAttributeInfo {

  //---------------------------------------
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/DiscountAttributeInfo.java#2 $$Change: 768796 $";

  //-----------------------------------
  /**
   * Constructor.  Set the name of this property.
   *
   * @param pName the name of the discount property
   */
  public DiscountAttributeInfo(String pName) {
    // The name is stored as given; null and empty names are not rejected here.
    setName(pName);
  }

  //-----------------------------------
  /** The property name. */
  String mName = null;

  /**
   * Get the name of this discount attribute.
   *
   * @return the name of this attribute
   */
  public String getName() {
    return mName;
  }

  /**
   * Set the name of this attribute.
   *
   * @param pName the name of this discount attribute
   */
  public void setName(String pName) {
    mName = pName;
  }

  //-----------------------------------
  /** Whether this property is required.  Defaults to <code>true</code>. */
  boolean mRequired = true;

  /**
   * Whether this property is required; if isRequired() returns
   * <em>true</em>, this attribute is required.  Otherwise, isRequired()
   * will return <em>false</em> and the attribute is optional.
   *
   * @return <em>true</em>/<em>false</em> if this property is required
   */
  public boolean isRequired() {
    return mRequired;
  }

  /**
   * Set whether this attribute is required.  Defaults to <em>true</em>.
   *
   * @param pRequired <em>true</em>/<em>false</em> depending on whether this
   * property is required
   */
  public void setRequired(boolean pRequired) {
    mRequired = pRequired;
  }

  //-----------------------------------
  /** This attribute's datatype.  Defaults to <code>String</code>. */
  protected Class<?> mDataType = String.class;

  /**
   * Get the datatype of this discount attribute.
   *
   * @return the Class of this attribute
   */
  public Class<?> getDataType() {
    return mDataType;
  }

  /**
   * Set the type of this discount attribute.
   *
   * @param pDataType the Class of this attribute
   */
  public void setDataType(Class<?> pDataType) {
    mDataType = pDataType;
  }

  //-----------------------------------
  /**
   * An array of Strings indicating all valid enumerated values for this attribute.
   *
   * @return the String array of the enumerated values allowed for this attribute
   */
  public String[] getEnumeratedValues() {
    return mEnumeratedValues;
  }

  /**
   * Set the String array of enumerated values for this attribute.
   *
   * @param pEnumeratedValues the array of values allowed for this attribute.
   */
  public void setEnumeratedValues(String[] pEnumeratedValues) {
    // The array is kept and returned by reference, not copied. Changing the caller's array after
    // setting it, or changing the returned array, changes this attribute's allowed values.
    mEnumeratedValues = pEnumeratedValues;
  }

  /** The array of enumerated String values. */
  protected String[] mEnumeratedValues;

  //-----------------------------------
  /**
   * Display this DiscountAttributeInfo as a String.
   */
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer("DiscountAttributeInfo:");
    buf.append(" name=").append(getName());
    buf.append(" required=").append(isRequired());
    // getDataType() must be non-null here because its simple name is read, but setDataType stores
    // null without complaint.
    buf.append(" dataType=").append(getDataType().getSimpleName());

    // A null array means there are no enumerated values and nothing is printed. An empty array
    // prints " values=" with nothing after it. Example: name "kind", required, String type and
    // values {"a","b"} give "DiscountAttributeInfo: name=kind required=true dataType=String
    // values=[a][b]".
    String[] values = getEnumeratedValues();
    if (values != null) {
      buf.append(" values=");
      for (String value : values)
        buf.append("[").append(value).append("]");
    }

    return buf.toString();
  }

}
