package atg.nucleus;

import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

/**
 * The configuration of one component: its name, class, scope and the
 * property values that configureService sets on an instance.
 */
public interface Configuration
{
  /** The absolute name of the component, for example "/atg/test/Service" */
  public String getServiceName();

  /** The class named by $class, or Object.class */
  public Class getServiceClass();

  /** The scope named by $scope, or null */
  public String getScope();

  /** The description given by $description, or null */
  public String getDescription();

  /** Where the configuration comes from, one entry a file */
  public ConfigurationSource[] getSources();

  /** Creates a new, unconfigured instance of the component's class */
  public Object createNewInstance(ApplicationLogging pLog);

  /** Sets the configured property values on pService, resolving references through pResolver */
  public void configureService(Object pService, NameResolver pResolver, ApplicationLogging pLog);

  /** Sets the scope, description and property values of this configuration on pState */
  public void configureState(ConfigurationState pState, ApplicationLogging pLog);
}
