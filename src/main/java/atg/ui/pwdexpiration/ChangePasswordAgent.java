/*
 * Remote interface through which a client checks whether a user's password has expired, changes it
 * using the current, new and confirmation values, and reads why a change failed.
 */
package atg.ui.pwdexpiration;

import atg.ui.common.model.RemoteAgent;

import java.rmi.RemoteException;

public interface ChangePasswordAgent extends RemoteAgent
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/pwdexpiration/ChangePasswordAgent.java#2 $$Change: 768621 $";

  /**
   * Component path naming this agent; ChangePasswordClient declares the same value.
   */
  public static final String CHANGEPASSWORD_AGENT = "/atg/devtools/ChangePasswordAgent";

  public boolean isPasswordExpired(String username) throws RemoteException;

  public boolean changePassword(String username, String currentpassword, String newpassword,
                                String confirmnewpassword) throws RemoteException;

  public String  getChangePasswordFailureReason() throws RemoteException;

}
