package atg.ui.bizui.model;

import atg.ui.repository.model.RepositoryItemState;
import atg.ui.repository.model.RepositoryViewNode;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

/** 
 *
 * This is the targeter specific interface of the StubAgent running in the nucleus server.
 */
public interface TargeterAgent extends Remote 
{
  /**
   * Every method here is called over RMI and so declares RemoteException. TargeterAgentImpl_Stub
   * looks these methods up by name and parameter types, so a changed signature must be matched
   * there. TARGETER_AGENT must equal TargeterClient.TARGETER_AGENT.
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/model/TargeterAgent.java#2 $$Change: 768647 $";

  /** Nucleus path to the TargeterAgent component. **/
  public final static String TARGETER_AGENT = "/atg/devtools/TargeterAgent";

  /**
   * Returns repository targeters registered on a given repository
   **/
  public RepositoryViewNode[] listRepositoryTargeters(String pName) throws RemoteException;  

  /**
   * Returns the context path to the repository targeters of a given repository
   **/
  public String getRepositoryTargeterContext(String pRepName) throws RemoteException;

  /**
   * Sets up the server to use a different profile
   **/
  public void updateTargetingEnvironment(RepositoryItemState pProfileState, 
                                         Date pTargetDate) 
      throws RemoteException;

  /**
   * Makes the TargeterAgent refresh the list of known targeters
   **/
  public void refreshTargeterRegistry() throws RemoteException;  
}
