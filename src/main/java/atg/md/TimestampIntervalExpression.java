package atg.md;

/**
 * An Expression denoting a timestamp interval such as a second, a day or a year.
 */
public class TimestampIntervalExpression implements Expression {

  /**
   * Class Version
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/TimestampIntervalExpression.java#2 $$Change: 768647 $";

  /**
   * Codes run 1 to 9 from the smallest unit to the largest; nothing checks that range.
   */
  public static final int TSI_FRAC_SECOND = 1;
  public static final int TSI_SECOND = 2;
  public static final int TSI_MINUTE = 3;
  public static final int TSI_HOUR = 4;
  public static final int TSI_DAY = 5;  
  public static final int TSI_WEEK = 6;
  public static final int TSI_MONTH = 7;
  public static final int TSI_QUARTER = 8;
  public static final int TSI_YEAR = 9;
  
  // timestamp interval value, values are denoted by
  // int members of this class
  Object mValue = new Integer(TimestampIntervalExpression.TSI_DAY);

  /** Set the value of the timestamp interval using a specified object.
   *
   * @param pValue java.lang.Object
   */
  void setValue(Object pValue) {
    mValue = pValue;
  }

  /**
   * Get a Object representation of an Expression. If the type was a
   * primitive type, then getValue() will return a wrapper class of
   * the specified type.
   *
   * @return The represented value as an {@link java.lang.Object Object}.
   */
  public Object getValue() {
    return mValue;
  }

  // type
  Class mType = Class.class;

  /** Set the type of the timestamp interval
   *
   * @param pType - Type of the interval
   */
  void setType(Class pType) {
    mType = pType;
  }

  /**
   * Get the type of the value property.
   *
   * @return  A {@link java.lang.Class Class} to find out the type
   */
  public Class getType() {
    // Stays Class.class unless setType is called, even though getValue() holds an Integer.
    return mType;
  }

  /**
   * Intervals terminate the recursion of Expression trees, so they
   * always will return zero for this method.
   *
   * @return 0.
   */
  public int getNumTerms() throws MDException {
    return 0;
  }

  /**
   * Unsupported.
   *
   * @param pTermIndx - argument index to access (zero relative)
   */
  public Expression getTerm(int pTermIndx) throws MDException {
    // No index is valid since getNumTerms() is 0, so callers must check the count first.
    throw new MDException();
  }

  /**
   * Set the timestamp interval to the specified value. 
   *
   */
  public TimestampIntervalExpression(int pTimestampInterval) {
    // Field initializers run first, so the TSI_DAY default is always overwritten here; any int is
    // stored as given.
    setValue(new Integer(pTimestampInterval));
  }
}
