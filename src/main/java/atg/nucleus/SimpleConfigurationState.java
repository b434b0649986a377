/*
 * Adds a component name to the state that ConfigurationState builds from the component class. The
 * name starts as null and changes only through setName. Introspection failures in the superclass
 * constructor come out as IntrospectionException.
 */
package atg.nucleus;

import java.beans.IntrospectionException;

/** A ConfigurationState that also knows the name of its component. */
public class SimpleConfigurationState extends ConfigurationState
{
  String mName;

  public SimpleConfigurationState(Class pComponentClass) throws IntrospectionException
  {
    super(pComponentClass);
  }

  /** The absolute name of the component */
  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }
}
