package atg.portal.alert;

import atg.portal.framework.Community;
import atg.portal.framework.Portal;
import atg.portal.framework.RoleUtilities;
import atg.portal.framework.Utilities;
import atg.portal.framework.impl.repository.CommunityImpl;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.security.Action;
import atg.security.Persona;
import atg.security.User;
import atg.userdirectory.Role;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Map;

/**
 * This class implements an action which calls one of the routing
 * methods on the AlertRouter to deliver an alert.
 */

public class SendAlertAction extends ActionImpl 
implements AlertConstants
{
  //=================================================================
  // Class version string
  //=================================================================

  /**
   * Version identifier.
   */
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/alert/SendAlertAction.java#2 $$Change: 768828 $";

  //=================================================================
  // Configuration properties
  //=================================================================

  /** portal repository */
  private Repository mPortalRepository;

  /** alert router */
  private AlertRouter mAlertRouter;

  //=================================================================
  // initialize parameters
  //=================================================================

  /**  recipient type param */
  private static final String RECIPIENT_TYPE_PARAM = "recipientType";
 
  /** ids param */
  private static final String IDS_PARAM = "recipientIDs";

  /** id param */
  private static final String ID_PARAM = "recipientID";

  /** string array class */
  private static final Class STRING_ARRAY_CLASS = 
                               Array.newInstance(String.class,0).getClass();
 
  /** max count of community administrators to process */
  private static final int MAX_COUNT = 1000;

  //=================================================================
  // Method: public void configure(Object pConfiguration)
  //=================================================================

  /**
   * Configure a SendAlertAction.
   *
   * portalRepository - get the community related information from
   *   the portal repository
   * alertRouter - delivers the alert.
   *
   * @param pConfiguration
   *   the configuration for this action - should be a
   *   SendAlertActionConfiguration object.
   */
  public void configure(Object pConfiguration) throws ProcessException
  {
    // Any other configuration type fails here with a ClassCastException.
    SendAlertActionConfiguration config = (SendAlertActionConfiguration)pConfiguration;

    mPortalRepository = config.getPortalRepository();

    // Both properties are checked once at configure time, so a misconfigured action fails when it
    // is set up rather than when an alert is sent.
    if (mPortalRepository == null) {
      throw new ProcessException("No value for the portalRepository property configured for "
                                 + getActionName() + " action");
    }

    mAlertRouter = config.getAlertRouter();

    if (mAlertRouter == null) {
      throw new ProcessException
          ("No value for the alertRouter property configured for "
           + getActionName() + " action");
    }
  }

  //=================================================================
  // Method: public void initialize(Map pParams)
  //=================================================================

  /**
   * Initialize the SendAlertAction parameters.
   *
   * recipientType - type of recipient - 
   * recipientIDs  - list of recipient ids
   * recipientID   - optional recipient id, use if there is only one recipient
   *
   * @param pParams
   *   the initialization parameters for this action
   */
  public void initialize(Map pParams) throws ProcessException
  {
    // recipientType is required. recipientIDs, a String[], and recipientID are optional.
    // STRING_ARRAY_CLASS is simply String[].class.
    storeRequiredParameter(pParams, RECIPIENT_TYPE_PARAM, String.class);
    storeOptionalParameter(pParams, IDS_PARAM, STRING_ARRAY_CLASS);
    storeOptionalParameter(pParams, ID_PARAM, String.class);
  }

  //=================================================================
  // Method: executeAction(ProcessExecutionContext pContext)
  //=================================================================
  /**
   * Execute the SendAlertAction.
   *
   * @param pContext
   *   the process execution context holding the message to send
   **/
  protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException
  {

    String type = (String)getParameterValue(RECIPIENT_TYPE_PARAM, pContext);
    String testId = (String)getParameterValue(ID_PARAM, pContext);
    String ids[] = null;
    // For this type, recipientID holds a community id rather than a recipient. It is replaced by
    // that community's leader role id, and the alert is sent as "alert_role".
    if (type.equals("alert_community_leader")) {
      try {
        //
        // Looking up the community leader role requires admin access
        //
        Persona adminPersona = RoleUtilities.getPortalAdminPersona();
        // A fresh User that carries only the admin persona, so the role lookup runs with admin
        // rights.
        User user = new User();
        user.addPersona(adminPersona);
        Action action = new GetRoleIdAction(testId);
        // Get the role id for leader role
        String roleId = (String) user.doAs(action);
        ids = new String[1];
        ids[0] = roleId;
        type = "alert_role";
      }
      catch (Exception e) {
        // no alert is sent when the leader role can't be found
        return;
      }
    }
    else if (testId != null) {
      ids = new String[1];
      ids[0] = testId;
    }
    else {
      // ids is null when neither recipientID nor recipientIDs was given.
      ids = (String[]) getParameterValue(IDS_PARAM, pContext);
    }

    // route the alert
    Serializable message = (Serializable) pContext.getMessage();
    // The message must be Serializable, or the cast fails.
    mAlertRouter.sendAlert (type, ids, message, pContext.getMessageType());
  }

  //-------------------------------------
  // Internal Methods
  //-------------------------------------

  /**
   * Returns an array of community administrator ids for the supplied
   * community id.  This is accomplished by making a call to the
   * community via the Portal class.  If there are no community
   * administrators, an empty array is returned.
   *
   * @param pCommunityId
   *    the community id of the community which to perform the lookup
   *    of administrator ids
   */
  private String[] getCommunityAdministrators(String pCommunityId)
    throws ProcessException
  {
    CommunityImpl ci = null;
    try {
      Portal portal = Utilities.getPortal("default");
      ci = (CommunityImpl)(portal.getCommunityById(pCommunityId));
    }
    catch (atg.security.SecurityException e) {
      throw new ProcessException(e);
    }

    // Returns at most MAX_COUNT ids, starting from index 0. For example, with 1500 administrators
    // only the first 1000 come back.
    RepositoryItem[] items = ci.getAdministrators(0, MAX_COUNT);

    if (items == null) {
      // A null result from the community is treated as no administrators.
      return (new String[0]);
    }

    String[] ids = new String[items.length];

        for (int i = 0; i< items.length; ++i) {
      ids[i] = (items[i]).getRepositoryId();
    }

    return ids;
  }
  /**
   * Looks up the primary key of the "leader" role for a community in the "default" portal. It
   * returns null on a SecurityException.
   */
  private static class GetRoleIdAction implements Action 
  {
    private String mCommunityId;
    private GetRoleIdAction(String pCommunityId) {
      mCommunityId = pCommunityId;
    }
   
    public Object run() { 
      try {
        Portal portal = Utilities.getPortal("default");
        Community community = portal.getCommunityById(mCommunityId);
 
        // Get the role id for leader role
        Role role = community.getRole("leader");
        String roleId = role.getPrimaryKey();
        return roleId;
      }
      catch (atg.security.SecurityException e) 
      {
        return null;
      }
    }
  }
}
