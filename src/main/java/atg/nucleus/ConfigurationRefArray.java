/*
 * Stores an array property as its element type and the names of its components, converts to and
 * from ConfigurationRef arrays, and prints as comma-joined names.
 */
package atg.nucleus;

/** An array property whose elements are components, given by name. */
public class ConfigurationRefArray extends ConfigurationProperty
{
  Class mType;
  String[] mRefNames;

  /**
   * @param pType the element type of the array
   * @param pRefNames the names of the element components
   */
  public ConfigurationRefArray(Class pType, String[] pRefNames)
  {
    mType = pType;
    // Null becomes an empty array, so toString and the conversions never meet a null array.
    mRefNames = (pRefNames == null) ? new String[0] : pRefNames;
  }

  public static ConfigurationRefArray createFromConfigurationRefs(Class pType, ConfigurationRef[] pRefs)
  {
    // pRefs must not be null; each element's name is copied in order.
    String[] names = new String[pRefs.length];
    for (int i = 0; i < pRefs.length; i++) names[i] = pRefs[i].getRefName();
    return new ConfigurationRefArray(pType, names);
  }

  /** The element type */
  public Class getType() { return mType; }

  /**
   * Returns the internal array itself, so changes made by the caller show up here.
   */
  public String[] getRefNames() { return mRefNames; }

  public ConfigurationRef[] getAsConfigurationRefs()
  {
    ConfigurationRef[] refs = new ConfigurationRef[mRefNames.length];
    for (int i = 0; i < refs.length; i++) refs[i] = new ConfigurationRef(mRefNames[i]);
    return refs;
  }

  /**
   * For example, names {"/a","/b"} print as "/a,/b"; String.join prints a null element as "null".
   */
  public String toString() { return String.join(",", mRefNames); }
}
