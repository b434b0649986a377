/*
 * Supplies a Configuration that creates nothing and configures nothing: the class is Object, scope
 * and description are null, there are no sources, and both configure methods leave their arguments
 * untouched.
 */
package atg.nucleus;

import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

/** The configuration of a name that has no configuration files: no class, no values. */
public class DefaultConfiguration implements Configuration
{
  String mServiceName;

  public DefaultConfiguration(String pServiceName)
  {
    mServiceName = pServiceName;
  }

  public String getServiceName() { return mServiceName; }
  public Class getServiceClass() { return Object.class; }
  public String getScope() { return null; }
  public String getDescription() { return null; }
  /**
   * Returns a new empty array on each call, never null, so callers can loop over it without a
   * check.
   */
  public ConfigurationSource[] getSources() { return new ConfigurationSource[0]; }
  public Object createNewInstance(ApplicationLogging pLog) { return null; }
  public void configureService(Object pService, NameResolver pResolver, ApplicationLogging pLog) { }
  public void configureState(ConfigurationState pState, ApplicationLogging pLog) { }
}
