package atg.remote.assetmanager.diff.model;

/**
 * Model class represents one version of the property.
 */
public class DiffPropertyVersion {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/model/DiffPropertyVersion.java#2 $$Change: 768697 $";

  private String mName;
  private String mViewClass;
  private Object mValue;
  
  /**
   * Enum represents version type of the property.
   * There can be 4 primary version types:
   * <pre>
   * 1. ORIGINAL (Original local version)
   * 2. HEAD (HEAD version)
   * 3. LOCAL (Local modified version)
   * 4. SUGGESTION (Suggested merge version)
   * </pre>
   */
  public static enum VersionType {
    /**
     * These constant names become the keys of DiffProperty's version map, so renaming one changes
     * which versions are found by type.
     */
    ORIGINAL,
    HEAD,
    LOCAL,
    SUGGESTION
  }
  
  /**
   * Default constructor
   */
  public DiffPropertyVersion() {}

  /**
   * Constructor
   * @param pName - the version name
   * @param pViewClass - the version view class
   * @param pValue - the version value
   * 
   * @see VersionType
   */
  public DiffPropertyVersion(VersionType pName, String pViewClass, Object pValue) {
    // Stored as the constant name, e.g. VersionType.LOCAL gives "LOCAL". A null type throws
    // NullPointerException.
    mName = pName.toString();
    mViewClass = pViewClass;
    mValue = pValue;
  }


  /**
   * Returns the version name (in the upper case)
   * @return the version name
   */
  public String getName() {
    return mName;
  }

  /**
   * Sets the version name (in the upper case)
   * @param pName the version name
   */
  public void setName(String pName) {
    // No case conversion is done here. The name must match a VersionType constant exactly to be
    // found by getVersionByType.
    mName = pName;
  }

  /**
   * Returns the view class of the version property.
   * @return the view class of the version property
   */
  public String getViewClass() {
    return mViewClass;
  }

  /**
   * Sets the view class of the version property.
   * @param pViewClass the view class of the version property
   */
  public void setViewClass(String pViewClass) {
    mViewClass = pViewClass;
  }

  /**
   * Returns the value of the version property.
   * @return the value of the version property
   */
  public Object getValue() {
    return mValue;
  }

  /**
   * Sets the value of the version property.
   * @param pValue the value of the version property
   */
  public void setValue(Object pValue) {
    mValue = pValue;
  }
}
