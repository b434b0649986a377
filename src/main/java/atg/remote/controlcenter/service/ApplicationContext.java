package atg.remote.controlcenter.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

/**
 * Context object for an application. An instance of it is available as a request-scoped component
 * at /atg/remote/controlcenter/service/ApplicationContext
 */
public class ApplicationContext extends GenericService {

  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/controlcenter/service/ApplicationContext.java#2 $$Change: 768697 $";

  /** Path that points at this service */
  public static String APPLICATION_CONTEXT_PATH = "/atg/remote/controlcenter/service/ApplicationContext";

  /** Reference to ApplicationConfigurationManager. */
  ApplicationConfigurationManager mApplicationConfiguration;

  /**
   * Sets the property ApplicationConfigurationManager
   * @param pApplicationConfiguration Application configuration manager
   */
  public void setApplicationConfigurationManager(ApplicationConfigurationManager pApplicationConfiguration) {
      // The manager must be set before any lookup. getApplicationConfiguration(String) and
      // getCurrentApplication dereference it without a null check.
      mApplicationConfiguration = pApplicationConfiguration;
  }

  /**
   * Gets the property ApplicationConfigurationManager.
   * @return Application configuration manager
   */
  public ApplicationConfigurationManager getApplicationConfigurationManager() {
      return mApplicationConfiguration;
  }


  /**
   * The id of the application currently in use.
   */
  protected String mApplicationId;

  /**
   * Sets the property ApplicationId
   * @param pApplicationId The id of the application in use
   */
  public void setApplicationId(String pApplicationId) {
      mApplicationId = pApplicationId;
  }

  /**
   * Gets the property ApplicationId 
   * @return The id of the application in use
   */
  public String getApplicationId() {
      return mApplicationId;
  }


  //-----------------------------------
  /**
   * Returns the current ApplicationContext request-scoped service, or null if
   * there is no current Dynamo request.
   * @return Dynamo Environment scoped ApplicationContext service
   */
  public static ApplicationContext getCurrentContext() {
    DynamoHttpServletRequest request = 
      ServletUtil.getCurrentRequest();
    if (request == null) {
      return null;
    }

    // The component is request-scoped, so each request resolves its own instance. The application
    // id set on one request does not leak into another.
    atg.remote.controlcenter.service.ApplicationContext ac =
      (atg.remote.controlcenter.service.ApplicationContext)
        request.resolveName 
          (atg.remote.controlcenter.service.ApplicationContext.APPLICATION_CONTEXT_PATH);
    return ac;
  } // end getCurrentContext()


  /**
   * Returns the current ApplicationId request-scoped property, or null if
   * there is no current Dynamo request.
   * @return The id of the current application, or a null if there is no current Dynamo request
   */
  public static String getCurrentApplicationId() {
      ApplicationContext ac = getCurrentContext();
      if (ac == null) {
          return null;
      }
      
      // This is null both when there is no current request and when no id was set on this
      // request's context.
      return ac.getApplicationId();
  }

  /**
   * Returns the current application configuration for this application or null if there is none or there is no current Dynamo request.
   * @return The Component applicable to the current application, or null if none exist or there is no current Dynamo request.
   */
  public static Object getCurrentApplicationConfiguration() {
      ApplicationContext ac = getCurrentContext();
      if (ac == null) {
          return null;
      }

      return ac.getApplicationConfiguration();
  }

  /**
   * Returns the current Application for this application or null if there is no current Dynamo request.
   * @return The Application for this application or null if there is no current Dynamo request.
   */
  public static Application getCurrentApplication() {
      ApplicationContext ac = getCurrentContext();
      if (ac == null) {
          return null;
      }
      // The id is passed through as is, even when it is null. The result is whatever the manager
      // returns for that id.
      return ac.getApplicationConfigurationManager().getApplication(ac.getApplicationId());
  }

  /**
   * Gets the Component for this application.
   * @return The Component configured for this application
   */
  public Object getApplicationConfiguration() {
      return getApplicationConfiguration(getApplicationId());
  }

  /**
   * Gets the Component configured for this application
   * @param pApplicationId Id of the application to retrieve the application configuration for
   * @return The Component configured for this application
   */
  protected Object getApplicationConfiguration(String pApplicationId) {
    Application application = getApplicationConfigurationManager().getApplication(pApplicationId);

    if (application == null) {
        return null;    
    }

    String applicationConfigPath = application.getConfigurationPath();
    // A null or empty configuration path returns null without attempting a Nucleus lookup.
    if (StringUtils.isEmpty(applicationConfigPath)) {
        return null;
    }

    // This must run inside a Dynamo request. The request is dereferenced here without a null
    // check, unlike in getCurrentContext.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    return request.resolveName(applicationConfigPath);
  }
  
}
