/*
 * Builds the editable state of a component. From a Configuration it takes the class and name, lets
 * the configuration fill in scope, description and values, and then keeps those values in text
 * form so a writer can compare edits against them.
 */
package atg.nucleus;

import java.beans.IntrospectionException;

/**
 * The state of a component as its configuration defines it: name, class,
 * scope, description and the configured values. Built from a class
 * alone, it starts empty.
 */
public class DefaultedConfigurationState extends SimpleConfigurationState
{
  /** Kept on the server only: the state travels to the tools without it */
  transient Configuration mConfiguration;
  /** The values as they were read, in their text form: what a writer tells the edited ones by */
  java.util.Properties mReadValues;

  /**
   * Leaves mConfiguration and mReadValues null, so getReadValues returns null for a state built
   * this way.
   */
  public DefaultedConfigurationState(Class pComponentClass) throws IntrospectionException
  {
    super(pComponentClass);
  }

  public DefaultedConfigurationState(Configuration pConfiguration) throws IntrospectionException
  {
    super(pConfiguration.getServiceClass());
    mConfiguration = pConfiguration;
    setName(pConfiguration.getServiceName());
    // The values must be filled in here before represent turns them back into text on the next
    // line.
    pConfiguration.configureState(this, null);
    mReadValues = PropertyConfigurationUpdater.represent(new BeanConfigurator(), getName(), this);
  }

  /** The configuration this state was read from, or null */
  public Configuration getConfiguration() { return mConfiguration; }

  /** The values this state was read with, or null if it was not read from a configuration */
  public java.util.Properties getReadValues() { return mReadValues; }
}
