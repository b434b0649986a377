package atg.ui.bizui.model;

import atg.ui.component.model.ComponentTreeObject;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.repository.model.RepositoryViewNode;

import java.util.Date;

/** 
 * Defines the properties and methods to communicate with the StubAgent running server side.
 */
public interface TargeterClient
{

  /**
   * Client-side view of TargeterAgent. These methods do not declare RemoteException;
   * TargeterClientImpl reports remote failures through handleRemoteException instead. The rule
   * macro listings have no agent counterpart and are computed on the client. TARGETER_AGENT must
   * equal TargeterAgent.TARGETER_AGENT.
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/model/TargeterClient.java#2 $$Change: 768647 $";

  public final static String TARGETER_AGENT = "/atg/devtools/TargeterAgent";

  /**
   * Returns the list of repository targeters defined for a given repository
   * @param pName The nucleus path of the repository
   **/
  public RepositoryViewNode[] listRepositoryTargeters(String pName);

  /**
   * Returns the list of rule macros defined for a given repository
   * @param pRepName The nucleus path of the repository
   **/
  public ComponentTreeObject[] listRepositoryRuleMacros(String pRepName);
  
  /**
   * Returns the list of rule macros defined for a given repository 
   * and repository view.
   * @param pRepName The nucleus path of the repository
   * @param pViewName The name of the view 
   **/
  public ComponentTreeObject[] listRepositoryRuleMacros(String pRepName, String pViewName);  

  /**
   * Returns the context path to the repository targeters of a given repository
   * @param pRepName the nucleus path to the repository
   **/
  public String getRepositoryTargeterContext(String pRepName);

  /**
   * Sets up the server to use a different profile
   * @param pProfileState the item state spoof for a profile item
   * @param pTargetDate the target date - all profiles shall now be
   *        time- and date-specific to that date
   **/
  public void updateTargetingEnvironment(RepositoryItemState pProfileState, Date pTargetDate);

  /**
   * Makes the TargeterAgent refresh the list of known targeters
   **/
  public void refreshTargeterRegistry();

}
