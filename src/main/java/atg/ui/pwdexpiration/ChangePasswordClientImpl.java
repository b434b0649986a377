/*
 * Client wrapper that holds a password agent and an optional project model. It passes each
 * password call straight through to the agent and returns the agent's result unchanged.
 */
package atg.ui.pwdexpiration;

import atg.ui.common.model.BasicClientImpl;
import atg.ui.common.model.ProjectModel;

import java.rmi.RemoteException;

public class ChangePasswordClientImpl extends BasicClientImpl
  implements ChangePasswordClient
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/pwdexpiration/ChangePasswordClientImpl.java#2 $$Change: 768621 $";

  ProjectModel mProjectModel;
  ChangePasswordAgent mAgent;

  /**
   * Builds a client with no project model, so getProjectModel returns null until setProjectModel
   * is called.
   */
  public ChangePasswordClientImpl(ChangePasswordAgent agent)
  {
    this(null, agent);
  }

  public ChangePasswordClientImpl(ProjectModel projectModel,
                                  ChangePasswordAgent agent)
  {
    mAgent = agent;
    setProjectModel(projectModel);
  }

  public ChangePasswordAgent getAgent()
  {
    return mAgent;
  }

  public void setProjectModel(ProjectModel pModel)
  {
    mProjectModel = pModel;
  }

  public ProjectModel getProjectModel()
  {
    return mProjectModel;
  }

  public boolean isPasswordExpired(String username)
    throws RemoteException
  {
    // A RemoteException thrown by the agent reaches the caller, because nothing is caught here.
    return mAgent.isPasswordExpired(username);
  }

  public boolean changePassword(String username, String currentpassword, String newpassword,
                                String confirmnewpassword)
    throws RemoteException
  {
    return mAgent.changePassword(username,currentpassword,newpassword, confirmnewpassword);
  }

  public String  getChangePasswordFailureReason()
    throws RemoteException
  {
    return mAgent.getChangePasswordFailureReason();
  }

}
