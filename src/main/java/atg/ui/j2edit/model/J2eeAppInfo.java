/*
 * Keeps a property map for each web module name, with both the modules and their properties in
 * insertion order.
 */
package atg.ui.j2edit.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * What is known of one J2EE application: its web modules, each with its properties
 * (such as "path" and "contextRoot").
 */
public class J2eeAppInfo implements Serializable
{
  Map<String, Map<String, Object>> mWarModules = new LinkedHashMap<String, Map<String, Object>>();

  public void setWarModuleProperty(String pWarModuleName, String pProperty, Object pValue)
  {
    // The property map is created on first use of a module name, and setting a property again
    // overwrites the earlier value.
    Map<String, Object> properties = mWarModules.get(pWarModuleName);
    if (properties == null) {
      properties = new LinkedHashMap<String, Object>();
      mWarModules.put(pWarModuleName, properties);
    }
    properties.put(pProperty, pValue);
  }

  /** The names of the web modules of the application */
  public Set getWarModuleNames()
  {
    // Returns the map's live key set, in the order the modules were first given a property.
    return mWarModules.keySet();
  }

  /** The property pProperty of the web module pWarModuleName, or null */
  public Object getWarModuleProperty(String pWarModuleName, String pProperty)
  {
    Map<String, Object> properties = mWarModules.get(pWarModuleName);
    // Null both for an unknown module and for a property never set on it.
    return (properties == null) ? null : properties.get(pProperty);
  }
}
