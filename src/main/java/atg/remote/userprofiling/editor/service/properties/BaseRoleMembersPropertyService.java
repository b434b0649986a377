package atg.remote.userprofiling.editor.service.properties;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.service.RepositoryAssetSynthPropertyServiceImpl;
import atg.remote.userprofiling.common.ProfileUtils;
import atg.remote.userprofiling.editor.service.ProfileRepositoryHelper;
import atg.repository.RepositoryItem;
import atg.userdirectory.Role;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.UserImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The base class for property services for properties that get computed role members.
 *
 */
public abstract class BaseRoleMembersPropertyService extends RepositoryAssetSynthPropertyServiceImpl {

    // -----------------------------------
    // constants

    /** The ATG specific version information. */
    @SuppressWarnings("unused")
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/properties/BaseRoleMembersPropertyService.java#2 $$Change: 791340 $"; //$NON-NLS-1$

    // -----------------------------------
    // property: UserDirectoryTools;

    /** The user directory tools. */
    private UserDirectoryTools mUserDirectoryTools;

    // -----------------------------------
    /**
     * Get the user directory tools. Only needed if you want to override the
     * user directory tools that is obtained through the repository item which
     * this service is being called for.
     * 
     * @return The user directory tools.
     */
    public UserDirectoryTools getUserDirectoryTools() {
        return mUserDirectoryTools;
    }

    /**
     * Set the user directory tools.
     * 
     * @param pUserDirectoryTools
     *            User directory tools.
     */
    public void setUserDirectoryTools(UserDirectoryTools pUserDirectoryTools) {
        mUserDirectoryTools = pUserDirectoryTools;
    }

    // -----------------------------------
    // property: ProfileRepositoryHelper

    /** profileRepositoryHelper. */
    private ProfileRepositoryHelper mProfileRepositoryHelper = null;

    /**
     * Return the profile repository helper that this service uses.
     * 
     * @return The profile repository helper that this service uses.
     */
    public ProfileRepositoryHelper getProfileRepositoryHelper() {
        return mProfileRepositoryHelper;
    }

    /**
     * Set the profile repository helper that should be used by this service.
     * 
     * @param pProfileRepositoryHelper
     *            The profile repository helper to set.
     */
    public void setProfileRepositoryHelper(
            ProfileRepositoryHelper pProfileRepositoryHelper) {
        mProfileRepositoryHelper = pProfileRepositoryHelper;
    }

    // -----------------------------------

    /**
     * Implemented method which gets a collection of {@link RepositoryItem}s
     * representing members of the role which this property service is called
     * for.
     * 
     * @return A collection of {@link RepositoryItem} of type <code>user</code>
     *         which are members of the specified role.
     * 
     * @see atg.remote.assetmanager.editor.service.RepositoryAssetSynthPropertyServiceImpl#retrievePropertyValue(atg.repository.RepositoryItem,
     *      java.lang.String, atg.beans.DynamicPropertyDescriptor,
     *      atg.remote.assetmanager.editor.model.PropertyDescriptorState)
     */
    protected Object retrievePropertyValue(RepositoryItem pItem,
                                           String pPropertyName,
                                           DynamicPropertyDescriptor pDesc,
                                           PropertyDescriptorState pDescriptorState) {
        // Validate parameters
        if (pItem == null) {
            // A null item yields a new mutable empty list, while the later early exits return the
            // shared immutable empty list, so callers must not rely on being able to modify the
            // result.
            return new ArrayList<RepositoryItem>();
        }

        // Explicitly configured tools take precedence; the helper lookup through the item's
        // repository is only a fallback and is skipped when no helper is set.
        UserDirectoryTools userDirTools = getUserDirectoryTools();

        // Attempt to discover user directory tools, if none we will discover it
        // by using data based on the pItem passed in.
        if (userDirTools == null && mProfileRepositoryHelper != null) {
            // Grab user directory tools based on the repository.
            userDirTools = mProfileRepositoryHelper.getUserDirectoryTools(pItem
                    .getRepository());
        }

        // Make sure the user directory tools is not null.
        if (userDirTools == null) {
            // With no tools from either source the property is simply empty instead of failing.
            return Collections.emptyList();
        }

        // Find the associated role.
        Role role = userDirTools.getUserDirectory().findRoleByPrimaryKey(
                pItem.getRepositoryId());
        // The item's repository id is used as the role's primary key; an item that is not a role
        // in this directory gives an empty result.
        if (role == null) {
            return Collections.emptyList();
        }

        // Get role members.
        Collection<User> members = getRoleMembers(role);

        // Subclasses may return null, which is treated the same as a role with no members.
        if (members == null) {
            return Collections.emptyList();
        }

        // Collect user members into RepositoryItems and return them.
        Collection<RepositoryItem> memberItems = new ArrayList<RepositoryItem>(
                members.size());

        // Only UserImpl members have a backing repository item, so other User implementations are
        // silently dropped and the result can be smaller than members.size(), which serves only as
        // an upper bound for capacity.
        for (User user : members) {
            if (user instanceof UserImpl) {
                memberItems.add(((UserImpl) user).getRepositoryItem());
            }
        }

        // Order follows iteration of getRoleMembers, so any sorting done by a subclass is
        // preserved.
        return memberItems;
    }

    /**
     * Get a collection of users for a specified role.
     * 
     * @param pRole
     *            The role for which the users are sought
     * @return The collection of users for the role.
     */
    protected abstract Collection<User> getRoleMembers(Role pRole);

    // -----------------------------------
    /**
     * Returns the user name of the given user item as its display name.
     * 
     * @return The user name of the user.
     */
    protected String getElementDisplayName(RepositoryItem pItem) {
        // Elements are labelled by user name, not by the item's own display name.
        return ProfileUtils.getUserName(pItem);
    }
}
