package atg.userprofiling;

import atg.core.util.StringUtils;
import atg.droplet.DropletFormException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectoryTools;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 *
 * This class performs the same base function as it's superclass, but it supports
 * updating of one or more user instances.
 *
 **/

public class MultiUserUpdateFormHandler extends MultiProfileUpdateFormHandler {
    //-----------------------------------------
    // Constants
    //-----------------------------------------

    /**
     * Revision number inserted by version control
     */
    public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/MultiUserUpdateFormHandler.java#2 $$Change: 768647 $";

    /**
     * Constant for role update method 'replace'
     */
    public static final String ROLE_UPDATE_REPLACE = "replace";

    /**
     * Constant for role update method 'remove'
     */
    public static final String ROLE_UPDATE_REMOVE = "remove";

    /**
     * Constant for role update method 'append'
     */
    public static final String ROLE_UPDATE_APPEND = "append";


    //-----------------------------------------
    // Properties
    //-----------------------------------------

    //-----------------------------------------
    // property: roleIds
    //-----------------------------------------
    String[] mRoleIds;

    /**
     * Sets property roleIds.
     * @param pRoleIds an array of ids
     */
    public void setRoleIds(String[] pRoleIds) {
        mRoleIds = pRoleIds;
    }

    /**
     * Returns property roleIds.
     * @return the role ids
     */
    public String[] getRoleIds() {
        return mRoleIds;
    }

    //-----------------------------------------
    // property: organizationId
    //-----------------------------------------
    String mOrganizationId;

    /**
     * Sets property organizationId.
     * @param pOrganizationId an id
     */
    public void setOrganizationId(String pOrganizationId) {
        mOrganizationId = pOrganizationId;
    }

    /**
     * Returns property organizationId.
     * @return id
     */
    public String getOrganizationId() {
        return mOrganizationId;
    }

    //-----------------------------------------
    // property: roleUpdateMethod
    //-----------------------------------------
    String mRoleUpdateMethod = ROLE_UPDATE_REPLACE;

    /**
     * Sets property roleUpdateMethod. Empty or unknown values are ignored.
     * @param pRoleUpdateMethod the update method
     */
    public void setRoleUpdateMethod(String pRoleUpdateMethod) {
        // Empty or unrecognized values leave the current method in place, so a bad form value
        // keeps "replace" (or the last valid choice) rather than raising an error.
        if (StringUtils.isEmpty(pRoleUpdateMethod))
            return;
        // The comparison is case-sensitive, so "Append" or "REMOVE" is ignored like any other
        // unknown value.
        if (!pRoleUpdateMethod.equals(ROLE_UPDATE_APPEND) && !pRoleUpdateMethod.equals(ROLE_UPDATE_REMOVE) && !pRoleUpdateMethod.equals(ROLE_UPDATE_REPLACE))
            return;
        else
            mRoleUpdateMethod = pRoleUpdateMethod;
    }

    /**
     * This is always one of the three ROLE_UPDATE_ constants, because the setter rejects anything
     * else and handleClear resets it to replace. The equals calls in updateUser therefore never
     * see null.
     */
    public String getRoleUpdateMethod() {
        return mRoleUpdateMethod;
    }


    //-----------------------------------------
    // property: userDirectoryTools
    //-----------------------------------------
    UserDirectoryTools mUserDirectoryTools;

    /**
     * Sets property userDirectoryTools.
     * @param pUserDirectoryTools the user directory tools
     */
    public void setUserDirectoryTools(UserDirectoryTools pUserDirectoryTools) {
        mUserDirectoryTools = pUserDirectoryTools;
    }

    /**
     * Returns property userDirectoryTools.
     * @return the user directory tools
     */
    public UserDirectoryTools getUserDirectoryTools() {
        return mUserDirectoryTools;
    }


    //---------------------------------------------------------------------
    // Function methods
    //---------------------------------------------------------------------

    /**
     * <p>
     * Override this inherited method -- update the user item(s).
     * @param pRequest the servlet's request
     * @param pResponse the servlet's reponse
     * @throws ServletException if there was an error while executing the code
     * @throws IOException if there was an error with servlet io
     */
    @Override
    protected void updateUser (DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
            throws ServletException, IOException
    {

        // The inherited update runs first. Only an empty repositoryId stops the organization and
        // role steps below. A failure in one of those steps is recorded as a form exception and
        // does not stop the steps after it.
        if (isLoggingDebug())
            logDebug("MultiUserUpdateFormHandler.updateUser()");

        // first call the default update user -- this will do error checking as well
        super.updateUser(pRequest, pResponse);

        // now get the id for this user
        String repositoryId = getRepositoryId();

        // make sure the user id is set
        if (StringUtils.isEmpty(repositoryId)) {

            // can't update and no id
            String msg = formatUserMessage("ERROR_UPDATE_NO_USER_ID", pRequest);
            // The exception is tied to the repositoryId property path so the form can show it next
            // to that field.
            addFormException(new DropletFormException(msg, getAbsoluteName() + ".repositoryId", "ERROR_UPDATE_NO_USER_ID"));
            return;

        }

        // get organization id and roles -- non mandatory
        String organizationId = getOrganizationId();
        // Both values are optional. An empty organizationId skips the organization step. A null or
        // empty roleIds skips every role step, so roleUpdateMethod then has no effect.
        String[] roleIds = getRoleIds();

        // now we check if the organization id is set
        if (!StringUtils.isEmpty(organizationId)) {

            // now update the organization this user is in
            if (!mUserDirectoryTools.addUserToOrganization(repositoryId, organizationId)) {

                // can't add the user to the organization
                String msg = formatUserMessage("ERROR_ADDING_USER_TO_ORG", repositoryId, organizationId, pRequest);
                // The organization failure is only recorded; the role update below still runs.
                addFormException(new DropletFormException(msg, getAbsoluteName() + ".organizationId", "ERROR_ADDING_USER_TO_ORG"));

            }

        }

        // now determine which method to use
        if ((roleIds != null) && (roleIds.length > 0)) {

            // Exactly one branch applies, since roleUpdateMethod always holds one of the three
            // constants.
            if (getRoleUpdateMethod().equals(ROLE_UPDATE_APPEND)) {

                // we just add the roles
                if (!mUserDirectoryTools.assignRolesToUser(roleIds, repositoryId)) {

                    // can't add roles to user
                    StringBuffer sb = new StringBuffer();
                    // This builds a comma-separated list for the message, e.g. {"a","b","c"} gives
                    // "a, b, c". The separator is added only while j < length - 1, so there is no
                    // trailing ", ".
                    for (int j=0; j < roleIds.length; j++) {

                        // add the role
                        sb.append(roleIds[j]);
                        if (((roleIds.length - 1) > j))
                            sb.append(", ");

                    }

                    String msg = formatUserMessage("ERROR_ADDING_USER_TO_ROLE", repositoryId, sb.toString(), pRequest);
                    addFormException(new DropletFormException(msg, getAbsoluteName() + ".roleIds", "ERROR_ADDING_USER_TO_ROLE"));

                }

            } else if (getRoleUpdateMethod().equals(ROLE_UPDATE_REMOVE)) {

                // we just remove the roles
                if (!mUserDirectoryTools.removeRolesFromUser(roleIds, repositoryId)) {

                    // can't remove roles from user
                    StringBuffer sb = new StringBuffer();
                    for (int j=0; j < roleIds.length; j++) {

                        // add the role
                        sb.append(roleIds[j]);
                        if (((roleIds.length - 1) > j))
                            sb.append(", ");

                    }

                    // The argument order here is roles then user id, the reverse of the append and
                    // replace messages. The message pattern for this key must match that order.
                    String msg = formatUserMessage("ERROR_REMOVING_ROLE_FROM_USER", sb.toString(), repositoryId, pRequest);
                    addFormException(new DropletFormException(msg, getAbsoluteName() + ".roleIds", "ERROR_REMOVING_ROLE_FROM_USER"));

                }

            } else if (getRoleUpdateMethod().equals(ROLE_UPDATE_REPLACE)) {

                // all old roles for user are removed, then new roles added
                if (!mUserDirectoryTools.removeAllRolesFromUser(repositoryId) ||
                    !mUserDirectoryTools.assignRolesToUser(roleIds, repositoryId)) {

                    // can't replace roles of user
                    StringBuffer sb = new StringBuffer();
                    // This is reached when removeAllRolesFromUser fails, in which case || skips
                    // the assignment. It is also reached when the assignment fails after all old
                    // roles were already removed, which leaves the user with no roles.
                    for (int j=0; j < roleIds.length; j++) {

                        // add the role
                        sb.append(roleIds[j]);
                        if (((roleIds.length - 1) > j))
                            sb.append(", ");

                    }

                    // Arguments are user id then the role list, matching the append message.
                    String msg = formatUserMessage("ERROR_REPLACING_ROLES_FOR_USER", repositoryId, sb.toString(), pRequest);
                    addFormException(new DropletFormException(msg, getAbsoluteName() + ".roleIds", "ERROR_REPLACING_ROLES_FOR_USER"));

                }

            }

        }

    }

    //---------------------------------------------------------------------
    // Function methods
    //---------------------------------------------------------------------

    /**
     * <p>
     * Override this inherited method -- delete the user item(s).
     *
     * @param pRequest  --  the servlet's request
     * @param pResponse --  the servlet's reponse
     * @throws ServletException if there was an error while executing the code
     * @throws IOException      if there was an error with servlet io
     */
    @Override
    protected void preDeleteUser(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
           throws ServletException, IOException {
        // This runs before the user is deleted. It detaches the user from roles and the parent
        // organization, recording each failure without skipping the other step.
        if (isLoggingDebug())
            logDebug("MultiUserUpdateFormHandler.preDeleteUser()");

        // now get the id for this user
        String repositoryId = getRepositoryId();

        // make sure the user id is set
        if (StringUtils.isEmpty(repositoryId)) {
            // can't delete no id
            String msg = formatUserMessage("ERROR_DELETE_NO_USER_ID", pRequest);
            addFormException(new DropletFormException(msg, getAbsoluteName() + ".repositoryId",
                                                      "ERROR_DELETE_NO_USER_ID"));
            return;
        }
        // Existence is checked before any removal, so an unknown id yields a single "no user"
        // error and touches nothing.
        User user = getUserDirectoryTools().getUserDirectory().findUserByPrimaryKey(repositoryId);
        if (user == null) {
            String msg = formatUserMessage("ERROR_DELETE_NO_USER", repositoryId, pRequest);
            addFormException(new DropletFormException(msg, getAbsoluteName() + ".repositoryId",
                                                      "ERROR_DELETE_NO_USER"));
            return;
        }

        // first remove all roles
        if (!getUserDirectoryTools().removeAllRolesFromUser(repositoryId)) {

            // this operation was not successful
            String msg = formatUserMessage("ERROR_REMOVING_ROLES_FROM_USER", repositoryId, pRequest);
            // A role-removal failure is recorded, but the organization removal below is still
            // attempted.
            addFormException(new DropletFormException(msg, getAbsoluteName() + ".repositoryId",
                                                      "ERROR_REMOVING_ROLES_FROM_USER"));

        }

        // remove the user from parent organizations
        if (!getUserDirectoryTools().removeUserFromParentOrganization(repositoryId)) {

            // this operation was not successful
            String msg = formatUserMessage("ERROR_REMOVING_USER_FROM__PARENT_ORGANIZATION", repositoryId, pRequest);
            addFormException(new DropletFormException(msg, getAbsoluteName() + ".repositoryId",
                                                      "ERROR_REMOVING_USER_FROM__PARENT_ORGANIZATION"));

        }

    }

    /**
     * <p>
     * Override this inherited method.  Clears all formhandler properties back to their default values.
     * @param pRequest the servlet's request
     * @param pResponse the servlet's reponse
     * @throws ServletException if there was an error while executing the code
     * @throws IOException if there was an error with servlet io
     */
    @Override
    public boolean handleClear(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
            throws ServletException, IOException {

        // clear all properties
        mRoleIds = null;
        // These reset values match the field initializers. The role update method returns to
        // replace, not null.
        mOrganizationId = null;
        mRoleUpdateMethod = ROLE_UPDATE_REPLACE;

        // now call superclass method
        return super.handleClear(pRequest, pResponse);

    }


}
