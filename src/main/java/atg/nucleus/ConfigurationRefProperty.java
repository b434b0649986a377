/*
 * Links a property to a property of another component, keeping the two names apart and joining
 * them with a dot when printed.
 */
package atg.nucleus;

/** A property value linked to a property of another component ("/Comp.property"). */
public class ConfigurationRefProperty extends ConfigurationProperty
{
  String mRefName;
  String mPropertyName;

  public ConfigurationRefProperty(String pRefName, String pPropertyName)
  {
    mRefName = pRefName;
    mPropertyName = pPropertyName;
  }

  public String getRefName() { return mRefName; }
  public String getPropertyName() { return mPropertyName; }

  /**
   * Null parts print as "null": ("/Comp", null) gives "/Comp.null".
   */
  public String toString() { return mRefName + "." + mPropertyName; }
}
