/*
 * Type-checked lookups of one property in a configuration state. Each returns the property cast to
 * the wanted kind, returns null when the property is unset, and throws DCTModelException naming
 * the property and its actual value when it holds another kind.
 */
package atg.ui.bizui.dcteditor;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationRef;
import atg.nucleus.ConfigurationState;

/**
 * Reads typed property values of a component's configuration state.
 */
public class ConfigUtils
{
  /**
   * The constant value configured for pName, or null if pName is not set.
   * @exception DCTModelException if pName is set to something that is not a
   * constant (a component reference, for example)
   */
  public static ConfigurationConstant getConstant(ConfigurationState pState, String pName)
    throws DCTModelException
  {
    ConfigurationProperty value = pState.getProperty(pName);
    // A null value passes the test and casts to null, so an unset property is not an error.
    if (value == null || value instanceof ConfigurationConstant)
      return (ConfigurationConstant) value;
    throw new DCTModelException("Property " + pName + " is not a constant value: " + value);
  }

  /**
   * The component reference configured for pName, or null if pName is not set.
   * @exception DCTModelException if pName is set to something that is not a
   * component reference
   */
  public static ConfigurationRef getReference(ConfigurationState pState, String pName)
    throws DCTModelException
  {
    ConfigurationProperty value = pState.getProperty(pName);
    // The same null-or-kind test as getConstant, here for component references.
    if (value == null || value instanceof ConfigurationRef)
      return (ConfigurationRef) value;
    throw new DCTModelException("Property " + pName + " is not a component reference: " + value);
  }
}
