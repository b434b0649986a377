/*
 * Creates components through the class's declared no-argument constructor and applies no
 * configured values. Scope and description are null and there are no sources.
 */
package atg.nucleus;

import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

/**
 * The configuration of a component given by its class alone: an instance
 * of the class with its own default values.
 */
public class JavaConfiguration implements Configuration
{
  String mServiceName;
  Class mServiceClass;

  public JavaConfiguration(String pServiceName, Class pServiceClass)
  {
    mServiceName = pServiceName;
    mServiceClass = pServiceClass;
  }

  public String getServiceName() { return mServiceName; }
  public Class getServiceClass() { return mServiceClass; }
  public String getScope() { return null; }
  public String getDescription() { return null; }
  public ConfigurationSource[] getSources() { return new ConfigurationSource[0]; }

  public Object createNewInstance(ApplicationLogging pLog)
  {
    try {
      // A class without an accessible no-argument constructor, or a constructor that throws, is
      // logged when pLog allows it and yields null rather than an exception.
      return mServiceClass.getDeclaredConstructor().newInstance();
    }
    catch (Exception e) {
      if (pLog != null && pLog.isLoggingError()) pLog.logError("Unable to create " + mServiceName, e);
      return null;
    }
  }

  public void configureService(Object pService, NameResolver pResolver, ApplicationLogging pLog) { }
  public void configureState(ConfigurationState pState, ApplicationLogging pLog) { }
}
