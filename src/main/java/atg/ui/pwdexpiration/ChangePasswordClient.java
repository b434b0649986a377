/*
 * Client-side interface with the same three password operations as the agent, so UI code can check
 * expiry, change a password and read a failure reason.
 */
package atg.ui.pwdexpiration;

import java.rmi.RemoteException;

public interface ChangePasswordClient
{
  public final static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/pwdexpiration/ChangePasswordClient.java#2 $$Change: 768621 $";

  public static final String CHANGEPASSWORD_AGENT = "/atg/devtools/ChangePasswordAgent";

  public boolean isPasswordExpired(String username) throws RemoteException;

  public boolean changePassword(String username, String currentpassword, String newpassword,
                                String confirmnewpassword) throws RemoteException;

  public String  getChangePasswordFailureReason() throws RemoteException;

}
