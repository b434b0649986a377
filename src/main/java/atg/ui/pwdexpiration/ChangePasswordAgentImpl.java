/*
 * Server-side RMI agent that forwards each password call to one of two injected services. Expiry
 * checks go to the expired-password admin service, while password changes and failure reasons go
 * to the admin change-password service. Both services must be set through their setters before any
 * remote call arrives, because the methods call the fields directly. Results are returned
 * unchanged.
 */
package atg.ui.pwdexpiration;

import atg.nucleus.GenericRMIService;
import atg.security.AdminChangePasswordService;
import atg.security.ExpiredPasswordAdminService;
import atg.ui.common.model.DevSessionImpl;

import java.rmi.RemoteException;

public class ChangePasswordAgentImpl extends GenericRMIService
	implements ChangePasswordAgent
{
  static final long serialVersionUID = 4646571928617525257L;

  public static String CLASS_VERSION = 
	"$Id: //product/DAS/version/10.2/Java/atg/ui/pwdexpiration/ChangePasswordAgentImpl.java#2 $$Change: 768621 $";

  DevSessionImpl mSession;
  private ExpiredPasswordAdminService mExpiredPasswordAdminService;
  private AdminChangePasswordService mAdminChangePasswordService;
  public ExpiredPasswordAdminService getExpiredPasswordAdminService() { return mExpiredPasswordAdminService; }
  public void setExpiredPasswordAdminService(ExpiredPasswordAdminService pExpiredPasswordAdminService)
  {
    mExpiredPasswordAdminService = pExpiredPasswordAdminService;
  }

  
  public AdminChangePasswordService getAdminChangePasswordService() 
  { return mAdminChangePasswordService; }

  public void setAdminChangePasswordService(AdminChangePasswordService pAdminChangePasswordService)
  {
    mAdminChangePasswordService = pAdminChangePasswordService;
  }
  
  
  public ChangePasswordAgentImpl()
    throws RemoteException
  {
  }

  public boolean isPasswordExpired(String username)
    throws RemoteException
  {
    // Needs setExpiredPasswordAdminService to have been called first; otherwise this call
    // dereferences null.
    return mExpiredPasswordAdminService.isPasswordExpired(username);
  }
  
  public boolean changePassword(String username, String currentpassword, String newpassword,
                                String confirmnewpassword)
    throws RemoteException
  {
    // All four values go to the service as given, so any comparison of the new and confirmation
    // passwords happens there.
    return mAdminChangePasswordService.changePassword(username, currentpassword, 
                                                      newpassword, confirmnewpassword);
                                                    
  }
  
  public String getChangePasswordFailureReason()
	throws RemoteException
  {
	// The reason comes from the same service that ran changePassword, so it reflects that
	// service's state after a change attempt.
	return mAdminChangePasswordService.getFailureReason();	  
  }
  

}
