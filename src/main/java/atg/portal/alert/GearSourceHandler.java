/*
 * Finds the alert setting for one gear and message type, reading it under the portal admin
 * persona. getAlertSetting wraps the lookup in a GetAlertSettingAction and runs it through
 * User.doAs. The action loads the gear from the "default" portal and reads the gear's alert
 * parameter default. A default of "no" or "yes_locked" is returned as it stands; any other default
 * gives way to a stored setting from the alert repository manager. The repository manager must be
 * set before lookups, because the inner action reads it through the enclosing service.
 */
package atg.portal.alert;

import atg.nucleus.GenericService;
import atg.portal.framework.Gear;
import atg.portal.framework.Portal;
import atg.portal.framework.RoleUtilities;
import atg.portal.framework.Utilities;
import atg.portal.framework.impl.repository.PortalImpl;
import atg.security.Action;
import atg.security.Persona;
import atg.security.User;

public class GearSourceHandler extends GenericService
  implements SourceHandler, AlertConstants
{
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/alert/GearSourceHandler.java#2 $$Change: 768828 $";
 
  private AlertRepositoryManager mAlertRepositoryManager;
 
  public void setAlertRepositoryManager(AlertRepositoryManager pAlertRepositoryManager)
  {
    mAlertRepositoryManager = pAlertRepositoryManager;
  }
 
  public AlertRepositoryManager getAlertRepositoryManager()
  {
    return mAlertRepositoryManager;
  }
 
  public void doStartService()
  {
  }
 
  public String getAlertSetting(String pSourceId, String pSourceType, String pMessageType)
  {
    String alertSetting = null;
 
    try {
      //
      // Reading the alert setting is done with admin access
      //
      Persona adminPersona = RoleUtilities.getPortalAdminPersona();
      // A new User holding just the admin persona performs the lookup, so the read runs as the
      // portal admin rather than as the caller.
      User user = new User();
      user.addPersona(adminPersona);
      Action action = new GetAlertSettingAction(pSourceId, pSourceType, pMessageType);
      // doAs hands back the action's run() result, which is a String setting or null.
      alertSetting = (String) user.doAs(action);
      return alertSetting;
    }
    catch (Exception e) {
      logError(e);
    }
    // Reached after an exception is logged; callers get the same null as for a missing gear,
    // parameter or default.
    return null; 
  }
 
  /**
   * Kept as an inner, non-static class so that run() can call getAlertRepositoryManager and
   * logError on the enclosing service.
   */
  private class GetAlertSettingAction
    implements Action
  {
    private String mSourceId;
    private String mSourceType; 
    private String mMessageType;
 
    private GetAlertSettingAction()
    {
    }
 
    private GetAlertSettingAction(String pSourceId, String pSourceType, String pMessageType)
    {
      mSourceId = pSourceId;
      mSourceType = pSourceType;
      mMessageType = pMessageType;
    }
 
    public Object run()
    {
      // use the gear's alert default; unless it is "no" or "yes_locked",
      // a stored setting takes precedence over it
      try 
      {
        Portal portal = Utilities.getPortal("default");
        // getGearById is reached through the PortalImpl cast; an exception thrown here is logged
        // by getAlertSetting's catch, which then returns null.
        Gear gear = ((PortalImpl)(portal)).getGearById(mSourceId);
        if (gear == null)
        {
          return null;
        }
        
        AlertParameter alertParameter = gear.getGearAlertParameter(mMessageType);
        if (alertParameter == null)
        {
          return null;
        }
      
        String defaultValue = alertParameter.getDefaultValue();
        if (defaultValue == null)
        {
          return null;
        }
        
        // These two defaults lock the answer: with a default of "no", the result is "no" even if a
        // user has stored "yes".
        if (defaultValue.equals("no"))
        {
          return "no";
        }
        
        if (defaultValue.equals("yes_locked"))
        {
          return "yes_locked";
        }

        // For any other default, a stored value wins; for example, a default of "yes" with a
        // stored "no" gives "no", and with nothing stored it gives "yes".
        String gearSetting = getAlertRepositoryManager().getAlertSetting(mSourceId, mSourceType, mMessageType);    
      
        if (gearSetting != null)
        {
          return gearSetting;
        }
      
        return defaultValue;
      }
      catch (atg.security.SecurityException e)
      {
        logError(e);
        return null; 
      }
    }
  }

}
