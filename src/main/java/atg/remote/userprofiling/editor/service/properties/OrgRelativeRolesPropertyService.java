package atg.remote.userprofiling.editor.service.properties;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.CollectionEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.CollectionPropertyServiceInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl;
import atg.remote.userprofiling.common.ProfileUtils;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryPropertyDescriptor;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;
import atg.userdirectory.repository.UserDirectoryToolsRegistry;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Property service responsible for updating the relative organizational roles
 * of the specified organization object.
 * 
 */
public class OrgRelativeRolesPropertyService extends RepositoryAssetPropertyServiceImpl {
    
    // -------------------------------------
    // constants
    /**
     * The Class version
     */
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/properties/OrgRelativeRolesPropertyService.java#2 $$Change: 791340 $"; //$NON-NLS-1$

    // --------------------------------------
    // Property: UserDirectoryToolsRegistry
    
    /** this property is used to lookup the correct UserDirectoryTools from a repository */
    UserDirectoryToolsRegistry mUserDirectoryToolsRegistry;

    /**
     * Returns the user directory tools for the given repository, looked up by the repository name.
     *
     * @return the user directory tools, or null if no repository is given
     */
    public UserDirectoryTools getUserDirectoryTools(Repository pRepository) {
        // A null repository gives null rather than a registry lookup.
        if (null == pRepository) {
            return null;
        }
        // Tools are looked up by repository name, so the registry must be set before first use.
        return getUserDirectoryToolsRegistry().getUserDirectoryTools(pRepository.getRepositoryName());
    }

    /**
     * Sets user directory tools registry.
     *
     * @param pUserDirectoryToolsRegistry the userDirectoryToolsRegistry to set
     */
    public void setUserDirectoryToolsRegistry(UserDirectoryToolsRegistry pUserDirectoryToolsRegistry) {
        mUserDirectoryToolsRegistry = pUserDirectoryToolsRegistry;
    }

    /**
     * Returns user directory tools registry which used to look up the correct user directory tools
     * based on the repository name.
     *
     * @return the userDirectoryToolsRegistry
     */
    public UserDirectoryToolsRegistry getUserDirectoryToolsRegistry() {
        return mUserDirectoryToolsRegistry;
    }

    // --------------------------------------
    /**
     * After all editing changes have been canceled, property service cleanup.
     * Deletes the roles of the edited collection which are not stored.
     */
    public void cancelPropertyUpdate(AssetEditorInfo pEditorInfo,
            PropertyUpdate pPropertyUpdate,
            RepositoryItem pAsset,
            RepositoryPropertyDescriptor[] pCascadeDeleteProperties)
            throws RepositoryException {

        String propertyName = pPropertyUpdate.getPropertyName();
        CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) pEditorInfo
                .getAssetPropertyServiceData().get(propertyName);

        // Nothing was edited for this property, so there are no unsaved roles to clean up.
        if (info == null || info.propertyValue == null) {
            return;
        }

        // Locks the per-property editing state; code that changes info.propertyValue must hold the
        // same lock to be kept out while this cleanup iterates it.
        synchronized (info) {
            Collection<RepositoryItem> newOrgRoles = info.propertyValue;
            // The method has been invoked when transaction was canceled
            Collection<RepositoryItem> storedOrgRoles = obtainStoredOrgRoles(pAsset, propertyName);

            // Argument order matters: roles in the edited value that are not among the stored
            // roles are deleted, the reverse of the update path.
            removeItems(newOrgRoles, storedOrgRoles); // Delete the roles which are not stored
        }
    }

    // --------------------------------------
    /**
     * Method overrides super's method in order to delete the stored roles
     * which are not part of the new value before performing the update.
     */
    @Override
    protected void performActualItemPropertyUpdate(MutableRepositoryItem pItem,
                                                   String pPropertyName,
                                                   Object pNewValue) {
        // Without an item or a property name, no roles are deleted and only the plain update runs.
        if (pItem == null || StringUtils.isBlank(pPropertyName)) {
            super.performActualItemPropertyUpdate(pItem, pPropertyName, pNewValue);
            return;
        }

        RepositoryItem organization = pItem;
        // Below is the collection which may contain left over (stored) member items
        Collection<RepositoryItem> storedOrgRoles = obtainStoredOrgRoles(organization, pPropertyName);
        // A new value that is not a Collection, such as null, counts as empty, so every stored
        // role is deleted before the update.
        Collection<RepositoryItem> newOrgRoles = Collections.emptySet(); // Empty set by default

        if (pNewValue instanceof Collection<?>) {
            newOrgRoles = (Collection<RepositoryItem>) pNewValue;
        }

        // Stored roles missing from the new value are deleted before super writes the new value.
        removeItems(storedOrgRoles, newOrgRoles);

        super.performActualItemPropertyUpdate(pItem, pPropertyName, pNewValue);
    }

    // --------------------------------------
    /**
     * The method is used to obtain the stored related organizational roles
     * from the given organization
     */
    protected Collection<RepositoryItem> obtainStoredOrgRoles(RepositoryItem pOranization, String pPropertyName) {
        Collection<RepositoryItem> storedOrgRoles = Collections.emptySet(); // Empty set by default

        try {
            // Repository failures are rethrown unchecked, because the calling overrides declare no
            // RepositoryException.
            storedOrgRoles = (Collection<RepositoryItem>) ServiceUtils.getPropertyValue(pOranization, pPropertyName);
        } catch (RepositoryException e) {
            throw new RuntimeException(e);
        }

        return storedOrgRoles;
    }

    // ---------------------------------------
    /**
     * The method is used to remove the dangling role items.
     * We remove dangling roles when the properties changes / transaction cancels
     * @param pItemToRemove - role items that should be checked to be removed
     * @param pSkipRemoval - role items we should not remove
     */
    protected void removeItems(Collection<RepositoryItem> pItemToRemove, Collection<RepositoryItem> pSkipRemoval) {
        // Items are matched by repository id, not by object identity or equals.
        Set<String> nonRemovableIds = ProfileUtils.getSetOfIds(pSkipRemoval);

        try {
            for (RepositoryItem item : pItemToRemove) {
                if (nonRemovableIds.contains(item.getRepositoryId())) {
                    continue; // Skip items which must be kept
                }
                // The first failing delete aborts the loop; deletions already made are not undone
                // here.
                deleteOrphan(item); // Delete the remaining items
            }
        } catch (RepositoryException e) {
            throw new RuntimeException(e);
        }
    }
    
    // ---------------------------------------
    /**
     * Override from RepositoryAssetPropertyServiceImpl adds the checking
     * if this function is already assigned.
     * 
     * @return 'null' if there is the same function on selected set. Otherwise returns the
     *          {@link CollectionEditorReturnState} returned by super class. 
     */
    @Override
    public CollectionEditorReturnState addCollectionPropertyValue(AssetEditorInfo pEditorInfo,
                                                                  String pPropertyName,
                                                                  int pIndex,
                                                                  String pMapKey,
                                                                  Object pValue,
                                                                  boolean pIsCreate,
                                                                  int pFirstVisibleIndex,
                                                                  int pNumVisibleRows) {
        try {
            // The value must be a single String URI here, not an array.
            AssetWrapper assetWrapper = ServiceUtils.getAsset((String) pValue); // pValue contains URI of the role being added
            RepositoryItem addingRole = ServiceUtils.getAssetRepositoryItem(assetWrapper); // Resolve the role being added
    
            // The role's repository must be a MutableRepository and its user directory a
            // RepositoryUserDirectoryImpl, or the casts throw ClassCastException.
            UserDirectory userDir = getUserDirectoryTools((MutableRepository) addingRole.getRepository()).getUserDirectory();
            String functionNamePropertyName = ((RepositoryUserDirectoryImpl) userDir).getRepositoryUserDirectoryProperties()
                                                                                          .getOrganizationalRoleFunctionPropertyName();
            String addingFunctionName = (String) addingRole.getPropertyValue(functionNamePropertyName); // Obtained function name
    
            // Editing state for pPropertyName must already exist, because its value is iterated
            // directly.
            CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) pEditorInfo.getAssetPropertyServiceData().get(
                    pPropertyName);
            Collection<RepositoryItem> newOrgRoles = info.propertyValue;
    
            // Check the function for uniqueness
            Iterator<RepositoryItem> relativeRoleIterator = newOrgRoles.iterator();
            while (relativeRoleIterator.hasNext()) {
                RepositoryItem role = relativeRoleIterator.next();
                String functionName = (String) role.getPropertyValue(functionNamePropertyName);
                // Uniqueness is by function name only: any role already in the edited value with
                // the same function rejects the new one.
                if (functionName.equals(addingFunctionName)) {
                    // This function is already assigned for this organization
                    String msg = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.functionAlreadyExists", //$NON-NLS-1$
                            ServletUtil.getCurrentRequest());
                    pEditorInfo.getAssetService().addError(msg);
                    
                    // Delete dangling role
                    deleteOrphan(addingRole);
                                        
                    // Null tells the caller that nothing was added; super is not called.
                    return null;
                }
            }   
        } catch (AssetResolverException ae) {
            // Resolution and repository failures are rethrown unchecked, because this override
            // declares no checked exceptions.
            throw new RuntimeException(ae);
        } catch (RepositoryException re) {
            throw new RuntimeException(re);
        }

        return super.addCollectionPropertyValue(pEditorInfo, pPropertyName, pIndex, pMapKey, pValue, pIsCreate,
                pFirstVisibleIndex, pNumVisibleRows);
    }
}
