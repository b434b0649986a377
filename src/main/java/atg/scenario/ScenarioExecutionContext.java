package atg.scenario;

import atg.multisite.Site;
import atg.nucleus.naming.ComponentNameResolver;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

/**
 * This interface provides data required for
 * evaluating workflow actions. It is a means of
 * communication among disparate workflow objects.
 *
 * 
 */

public interface ScenarioExecutionContext extends ComponentNameResolver{
  /**
   * Because this extends ComponentNameResolver, implementations must also resolve component names.
   * ProcessWrapperExecutionContext forwards both resolveName forms and all the getters below to
   * the wrapped context, so anything added here also has to be forwarded there.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DSS/version/10.2/Java/atg/scenario/ScenarioExecutionContext.java#2 $$Change: 768666 $";

  /**
   * Tells whether the subject is an individual.
   */
  public boolean isIndividual() ;

  /** 
   * Gets the scenarioInstance property value.
   **/
  public RepositoryItem getScenarioInstance();

  /**
   * Returns Profile used in this scenario process instance.
   *  
   * @return Profile used in this scenario process instance.
   * @see #isIndividual() method.  
   **/
  public RepositoryItem getProfile();

  /**
   * Returns the type of the message that caused matching of the scenario.
   * 
   **/
  public String getMessageType();

  /**
   * Returns details of the event/message.
   **/
  public Object getMessage();
    
  /** 
   * Returns current request in the Dynamo servlet pipeline.
   **/
  public DynamoHttpServletRequest getRequest();

  /** 
   * Returns current response in the Dynamo servlet pipeline.
   **/
  public DynamoHttpServletResponse getResponse();
  
  /**
   * Returns site for which process is being performed.
   *
   **/
  public Site getSite();
}
