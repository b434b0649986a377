/*
 * Extends ComponentState with the component's scope, description and configured event listeners,
 * all of which fire property change events through the inherited support. Scope and description
 * fire under the names "$scope" and "$description". Listener sets fire under the event set's own
 * name, on the same channel as plain properties.
 */
package atg.nucleus;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * The configuration of a component being edited: its class, scope,
 * description, property values and the listeners of its event sets.
 */
public class ConfigurationState extends ComponentState
{
  String mScope;
  String mDescription;
  /**
   * Kept apart from mProperties, in insertion order, so listeners for an event set never overwrite
   * a property value of the same name.
   */
  Map<String, ConfigurationProperty> mEventListeners = new LinkedHashMap<String, ConfigurationProperty>();

  public ConfigurationState(Class pComponentClass) throws IntrospectionException
  {
    super(pComponentClass);
  }

  public String getScope() { return mScope; }

  public void setScope(String pScope)
  {
    String old = mScope;
    mScope = pScope;
    firePropertyChange("$scope", old, pScope);
  }

  public String getDescription() { return mDescription; }

  public void setDescription(String pDescription)
  {
    String old = mDescription;
    mDescription = pDescription;
    firePropertyChange("$description", old, pDescription);
  }

  /** The names of the event sets of the class, sorted */
  public Enumeration listEventSetNames()
  {
    TreeSet<String> names = new TreeSet<String>();
    // Sorted and free of duplicates; lists every event set of the class, whether or not listeners
    // are configured for it.
    for (EventSetDescriptor esd : beanInfo().getEventSetDescriptors()) names.add(esd.getName());
    return Collections.enumeration(names);
  }

  public EventSetDescriptor getEventSetDescriptor(String pName)
  {
    for (EventSetDescriptor esd : beanInfo().getEventSetDescriptors()) {
      if (esd.getName().equals(pName)) return esd;
    }
    return null;
  }

  /** The listeners configured for event set pName (a ConfigurationRefArray), or null */
  public ConfigurationProperty getEventListeners(String pName)
  {
    return mEventListeners.get(pName);
  }

  public void setEventListeners(String pName, ConfigurationProperty pListeners)
  {
    // Same remove-or-put pattern as setProperty; because the event carries only the name, a
    // listener can't tell an event set change from a change to a property of the same name.
    ConfigurationProperty old = (pListeners == null) ? mEventListeners.remove(pName) : mEventListeners.put(pName, pListeners);
    firePropertyChange(pName, old, pListeners);
  }
}
