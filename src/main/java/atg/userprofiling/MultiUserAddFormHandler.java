package atg.userprofiling;

import atg.core.util.StringUtils;
import atg.droplet.DropletFormException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userdirectory.UserDirectoryTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;

/**
 * After the inherited creation, adds each new user to an organization and assigns roles. Per-user
 * values come from the list item; common values come from this form.
 */
public class MultiUserAddFormHandler extends MultiProfileAddFormHandler {
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/MultiUserAddFormHandler.java#2 $$Change: 768647 $";


  String[] mRoleIds;
  String mOrganizationId;
  UserDirectoryTools mUserDirectoryTools;

  /**
   * Set the assigned role id's.
   *
   * @param pRoleIds the assigned roles' id's.
   */
  public void setRoleIds(String[] pRoleIds) {
    mRoleIds = pRoleIds;
  }

  /**
   * Get the currently assigned Role id's.
   *
   * @return Role IDs
   */
  public String[] getRoleIds() {
    return mRoleIds;
  }

  /**
   * Set the organization id
   *
   * @param pOrganizationId the organization id
   */
  public void setOrganizationId(String pOrganizationId) {
    mOrganizationId = pOrganizationId;
  }

  /**
   * Get the defined organization id.
   *
   * @return Organization ID
   */
  public String getOrganizationId() {
    return mOrganizationId;
  }

  /**
   * Set the UserDirectoryTools.
   *
   * @param pUserDirectoryTools User Directory Tools
   */
  public void setUserDirectoryTools(UserDirectoryTools pUserDirectoryTools) {
    mUserDirectoryTools = pUserDirectoryTools;
  }

  /**
   * Get the UserDirectoryTools.
   *
   * @return User Directory Tools
   */
  public UserDirectoryTools getUserDirectoryTools() {
    return mUserDirectoryTools;
  }


  /**
   * Creates the user in the system. This method is an override that adds
   * the user to an organization and assigns roles as well.
   *
   * @param pRequest the request
   * @param pResponse the response
   * @exception ServletException on error
   * @exception IOException on error
   */
  @Override
  public void createUser(DynamoHttpServletRequest pRequest,
                         DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {

    if(isLoggingDebug()) {
      logDebug("MultiUserAddFormHandler.createUser()");
    }

    // Must run first, because the organization and role calls below need the id of the user it
    // creates.
    super.createUser(pRequest, pResponse);

    // The current user must be a UserDirectoryUserListItem, or this cast throws
    // ClassCastException.
    UserDirectoryUserListItem currentUser = (UserDirectoryUserListItem) getCurrentUser();

    // Get user trait values
    String userId = currentUser.getRepositoryId();
    String userOrganizationId = currentUser.getOrganizationId();
    String userRoleIds[] = currentUser.getRoleIds();

    // Get common values
    String commonOrganizationId = getOrganizationId();
    String commonRoleIds[] = getRoleIds();

    // A per-user organization takes precedence. The common organization is used only when the
    // user's own is null or empty.
    if (!StringUtils.isEmpty(userOrganizationId)) {
      if(!mUserDirectoryTools.addUserToOrganization(userId,
                                                    userOrganizationId)) {
        String msg = formatUserMessage("ERROR_ADDING_USER_TO_ORG",
                                       userId,
                                       userOrganizationId,
                                       pRequest);
        // The error is recorded on the list item for this user, with a property path under user.
        currentUser.addFormException(new DropletFormException(msg,
                    getAbsoluteName() + ".user.organizationId",
                    "ERROR_ADDING_USER_TO_ORG"));
      }
    }
    else if (!StringUtils.isEmpty(commonOrganizationId)) {
      if(!mUserDirectoryTools.addUserToOrganization(userId,
                                                    commonOrganizationId)) {
        String msg = formatUserMessage("ERROR_ADDING_USER_TO_ORG",
                                       userId,
                                       commonOrganizationId,
                                       pRequest);
        // The common organization's error points at the form-level organizationId path instead of
        // the user's.
        currentUser.addFormException(new DropletFormException(msg,
                    getAbsoluteName() + ".organizationId",
                    "ERROR_ADDING_USER_TO_ORG"));
      }
    }

    // Assign the user's specified roles.
    if (userRoleIds != null && userRoleIds.length > 0
        && !mUserDirectoryTools.assignRolesToUser(userRoleIds, userId)) {

      // Builds the role list for the message, for example ids a, b, c become "a, b, c". A single
      // id gets no separator.
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < userRoleIds.length; i++) {
        sb.append(userRoleIds[i]);
        if (userRoleIds.length - 1 > i) {
          sb.append(", ");
        }
      }

      String msg = formatUserMessage("ERROR_ADDING_USER_TO_ROLE",
                                     userId,
                                     sb.toString(),
                                     pRequest);
      currentUser.addFormException(new DropletFormException(msg,
                  getAbsoluteName() + ".user.roleIds",
                  "ERROR_ADDING_USER_TO_ROLE"));
    }

    // Assign the common specified roles.
    if (commonRoleIds != null && commonRoleIds.length > 0
        && !mUserDirectoryTools.assignRolesToUser(commonRoleIds, userId)) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < commonRoleIds.length; i++) {
        sb.append(commonRoleIds[i]);
        if (commonRoleIds.length - 1 > i) {
          sb.append(", ");
        }
      }

      String msg = formatUserMessage("ERROR_ADDING_USER_TO_ROLE",
                                     userId,
                                     sb.toString(),
                                     pRequest);
      currentUser.addFormException(new DropletFormException(msg,
                  getAbsoluteName() + ".roleIds",
                  "ERROR_ADDING_USER_TO_ROLE"));
    }

    if(isLoggingDebug()) {
      logDebug("Added user " + userId +
               " to the following organization: " +
               ((userOrganizationId != null)?userOrganizationId:
                ((commonOrganizationId != null)?commonOrganizationId:
                 "null")));

      // Debug output only. Roles from both sources are listed, and duplicates are printed as they
      // are.
      List totalRoles = new ArrayList();
      StringBuffer sb = new StringBuffer();
      if(userRoleIds != null) {
        totalRoles.addAll(Arrays.asList(userRoleIds));
      }
      if(commonRoleIds != null) {
        totalRoles.addAll(Arrays.asList(commonRoleIds));
      }

      for (Iterator iter = totalRoles.iterator(); iter.hasNext();) {
        sb.append(iter.next());
        if(iter.hasNext()) {
          sb.append(", ");
        }
      }

      logDebug("Assigned user " + userId +
               " the following roles: " + sb.toString());
    }
  }

  /**
   * Overriding handleClear() to keep this form's status cleared from the previous state
   *
   * Clear the roleIds and OrganizationId for this form
   *
   * @param pRequest the request
   * @param pResponse the response
   *
   * @return the result of the superclass handleClear
   */
  @Override
  public boolean handleClear(DynamoHttpServletRequest pRequest,
             DynamoHttpServletResponse pResponse)

  throws ServletException, IOException {
    // The common organization and roles are dropped before the inherited clear, so the next
    // submission does not reuse them.
    mRoleIds = null;
    mOrganizationId = null;
    return super.handleClear(pRequest, pResponse);
  }
}
