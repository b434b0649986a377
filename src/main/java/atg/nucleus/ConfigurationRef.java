/*
 * Holds a component name as a property value; equality and hash code depend on the name alone.
 */
package atg.nucleus;

/** A property value that names another component. */
public class ConfigurationRef extends ConfigurationProperty
{
  String mRefName;

  public ConfigurationRef(String pRefName)
  {
    mRefName = pRefName;
  }

  public String getRefName() { return mRefName; }

  public boolean equals(Object pOther)
  {
    return (pOther instanceof ConfigurationRef)
      && java.util.Objects.equals(mRefName, ((ConfigurationRef) pOther).mRefName);
  }

  public int hashCode() { return java.util.Objects.hashCode(mRefName); }

  /**
   * A null name prints as empty text rather than "null".
   */
  public String toString() { return (mRefName == null) ? "" : mRefName; }
}
