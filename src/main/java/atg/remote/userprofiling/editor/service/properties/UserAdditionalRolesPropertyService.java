package atg.remote.userprofiling.editor.service.properties;

import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.CollectionPropertyServiceInfo;
import atg.remote.userprofiling.common.ProfileUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.userdirectory.Role;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.RoleImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class is responsible for assigning roles to a user. There is checking
 * here added to also be sure that users who are trying to remove roles from a
 * user through the editor don't remove any role that they do not have
 * permission to remove. (See
 * {@link GenericEditableRolesCollectionPropertyService} for more details on how
 * this is done).
 */
public class UserAdditionalRolesPropertyService extends GenericEditableRolesCollectionPropertyService {

    /**
     * Class version string
     */
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/properties/UserAdditionalRolesPropertyService.java#2 $$Change: 791340 $";

    private UserDirectoryTools mUserDirectoryTools;

    /**
     * Get the UserDirectoryTools instance.
     * @return one of the UserDirectoryTools.
     */
    public UserDirectoryTools getUserDirectoryTools() {
        return mUserDirectoryTools;
    }

    /**
     * Set the UserDirectoryTools instance.
     * @param pUserDirectoryTools set one of the UserDirectoryTools.
     */
    public void setUserDirectoryTools(UserDirectoryTools pUserDirectoryTools) {
        mUserDirectoryTools = pUserDirectoryTools;
    }

    /**
     * Override the superclass implementation but do not clear the cached collection
     * if it contains any Role which the current user does not have permission to remove from the user.
     * @param pEditorInfo EditorInfo that contains the user.
     * @param pPropertyName
     */
    public void clearCollectionPropertyValues(AssetEditorInfo pEditorInfo,
            String pPropertyName) {
        // The cached collection for this property is looked up by name. When nothing is cached, or
        // it holds no value, an error is reported and nothing is cleared.
        CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) pEditorInfo.getAssetPropertyServiceData()
                .get(pPropertyName);
        if (info != null && info.propertyValue != null) {
            // Locking the cache entry makes checking every role and clearing them one step for
            // other threads that lock the same entry.
            synchronized (info) {
                /* Check if any role in the propertyValue can't be deleted. If
                 * we find any then we abort the delete. This is a cheaper operation than deleting some
                 * and not others.
                 */
                List values = info.propertyValue;
                // One role that may not be removed cancels the whole clear, so the collection is
                // either left as it was or fully cleared. Entries that are not repository items
                // are not checked.
                for (Object role: values) {
                    if (role instanceof RepositoryItem) {
                        if (!roleRemovalIsValid(pEditorInfo, (RepositoryItem) role, true)) {
                            return ;
                        }
                    }
                }
                super.clearCollectionPropertyValues(pEditorInfo, pPropertyName);
            }
        } else {
            String noCachedPropertyMsg = AssetManagerResources.format(
                    "RepositoryAssetPropertyServiceImpl.error.noCachedProperty", ServletUtil.getCurrentRequest());
            pEditorInfo.getAssetService().addError(noCachedPropertyMsg);
        }
    }

    /**
     * This is invoked to apply the property update to the user.
     */
    protected void applyItemPropertyUpdate(AssetEditorInfo pEditorInfo,
            MutableRepositoryItem pItem, PropertyUpdate pUpdate) {
        // Old roles come from the stored user and new roles from the cached collection. Both are
        // reduced to sets of ids before comparing.
        RepositoryItem userItem = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
        Collection<RepositoryItem> oldRoles = (Collection) userItem.getPropertyValue(pUpdate.getPropertyName());
        Set<String> oldRoleIds = ProfileUtils.getSetOfIds(oldRoles);
        CollectionPropertyServiceInfo info = 
            (CollectionPropertyServiceInfo) 
            pEditorInfo.getAssetPropertyServiceData().get(pUpdate.getPropertyName());
        Set<String> newRoleIds = ProfileUtils.getSetOfIds(info.propertyValue);
        // For example, old {a, b} and new {b, c} give removals {a} and assignments {c}.
        Set<String> rolesToRemove = ProfileUtils.getSetDifference(oldRoleIds, newRoleIds);
        Set<String> rolesToAssign = ProfileUtils.getSetDifference(newRoleIds, oldRoleIds);
        if (isLoggingDebug()) {
            logDebug("Remove Roles from user = " + rolesToRemove);
            logDebug("Adding Roles to user = " + rolesToAssign);
        }


        /*
         * Loop through roles in the delete set and verifiy that they are all
         * deletable. If any role is not removable then remove it from the
         * collection of roles to be deleted and add it to the collection of
         * roles to add instead.
         */
        String userId = userItem.getRepositoryId();
        Iterator<String> iter = rolesToRemove.iterator();
        while (iter.hasNext()) {
            String roleId = iter.next();
            Role role = getUserDirectoryTools().getUserDirectory().findRoleByPrimaryKey(roleId);
            // Only roles backed by a repository item can be checked. Any other role, or an id with
            // no role found, stays in the removal set.
            if (role instanceof RoleImpl) {
                RepositoryItem item = ((RoleImpl) role).getRepositoryItem();
                if (!roleRemovalIsValid(pEditorInfo, item, false)) {
                    // The current user does not have permission to remove this
                    // role so remove this role from the list of roles to remove
                    iter.remove();
                    // The protected role moves from the removal set to the assignment set, so this
                    // update never strips it from the user.
                    rolesToAssign.add(roleId);
                }
            }
        }
        
        // Assignment runs before removal. The two sets never share an id, since set differences
        // start them disjoint and an id is only ever moved between them.
        getUserDirectoryTools().assignRolesToUser(rolesToAssign, userId);
        getUserDirectoryTools().removeRolesFromUser(rolesToRemove, userId);
    }    
}
