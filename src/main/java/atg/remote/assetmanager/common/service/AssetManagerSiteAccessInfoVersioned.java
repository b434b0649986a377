/*
 * Caches UserSiteAccessInformation per project context, keyed by the ID of the current project's
 * workspace, and falls back to the superclass's single cache when no such workspace can be found.
 * Storing the first entry registers the object as a VersionListener. After that, a version event
 * other than a checkout, on an asset whose type is the site or site-group item descriptor, clears
 * every cached entry. The same key is found for every read, refresh check and clear through
 * getCurrentProjectId. The listener is removed when the service stops.
 */
package atg.remote.assetmanager.common.service;

import atg.epub.servlet.VersioningLayerTools;
import atg.multisite.access.UserSiteAccessInformation;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.versionmanager.Workspace;
import atg.versionmanager.event.VersionEvent;
import atg.versionmanager.event.VersionListener;
import atg.versionmanager.exceptions.VersionException;

import java.util.HashMap;
import java.util.Map;

public class AssetManagerSiteAccessInfoVersioned extends AssetManagerSiteAccessInfo implements
        VersionListener{

    /**
     * Class Version String
     */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/common/service/AssetManagerSiteAccessInfoVersioned.java#2 $$Change: 791340 $";

    public static final String SITE_ACCESS_INFO_PATH = "/atg/remote/assetmanager/common/service/SiteAccessInfo";

    protected VersioningLayerTools mVersioningLayerTools;

    private RepositoryItemDescriptor mSiteItemDescriptor;
    private RepositoryItemDescriptor mSiteGroupItemDescriptor;

    public void setVersioningLayerTools(VersioningLayerTools pVersioningLayerTools) {
        mVersioningLayerTools = pVersioningLayerTools;
    }

    public VersioningLayerTools getVersioningLayerTools() {
        return mVersioningLayerTools;
    }

    /**
     * Resolved lazily from the site manager's configured type name. A RepositoryException leaves
     * the field null, so the next call tries again and the type test in managedItemChanged gets
     * null meanwhile.
     */
    public RepositoryItemDescriptor getSiteItemDescriptor() {
        if (mSiteItemDescriptor == null) {
            try {
                String siteType = getSiteManager().getSiteConfigurationItemDescriptorName();
                mSiteItemDescriptor = getSiteManager().getSiteRepository().getItemDescriptor(siteType);
            } catch (RepositoryException re) {
                // Do Nothing
            }
        }
        
        return mSiteItemDescriptor;
    }

    public RepositoryItemDescriptor getSiteGroupItemDescriptor() {
        if (mSiteGroupItemDescriptor == null) {
            try {
                String siteGroupType = getSiteManager().getSiteGroupItemDescriptorName();
                mSiteGroupItemDescriptor =
                    getSiteManager().getSiteRepository().getItemDescriptor(siteGroupType);
            } catch (RepositoryException re) {
                // Do Nothing
            }
        }

        return mSiteGroupItemDescriptor;
    }

    /** ************************************************************* */
    // Gets / Sets

    protected Map<String, UserSiteAccessInformation> mUserSiteAccessInformationMap = new HashMap<String, UserSiteAccessInformation>();

    /**
     * With a workspace in context the per-key map replaces the base cache. A miss fetches fresh
     * information through retrieveUserSiteAccessInformation and stores it under the key.
     */
    @Override
    public UserSiteAccessInformation getUserSiteAccessInformation() {
        String currentProjectId = getCurrentProjectId();

        if (currentProjectId == null) {
            return super.getUserSiteAccessInformation();
        }
        
        if (mUserSiteAccessInformationMap.get(currentProjectId) == null) {
            UserSiteAccessInformation userSiteAccessInfo = retrieveUserSiteAccessInformation();

            // A null result is not cached, so the next call fetches again and the listener is not
            // registered yet.
            if (userSiteAccessInfo != null) {
                mUserSiteAccessInformationMap.put(currentProjectId, userSiteAccessInfo);
                // Listener registration waits until there is at least one entry that an event
                // could invalidate.
                initializePropertyChangeListener();
            }
        }

        return mUserSiteAccessInformationMap.get(currentProjectId);
    }

    @Override
    public boolean userSiteAccessInformationNeedsRefresh() {
        String currentProjectId = getCurrentProjectId();

        if (currentProjectId == null) {
            return super.userSiteAccessInformationNeedsRefresh();
        }

        // A refresh is needed exactly when the current key has no entry, whether it was never
        // stored or was cleared.
        return mUserSiteAccessInformationMap.get(currentProjectId) == null;
    }

    @Override
    public void clearAllUserSiteAccessInformation() {
        super.clearAllUserSiteAccessInformation();

        mUserSiteAccessInformationMap.clear();
    }

    @Override
    public void clearCurrentUserSiteAccessInformation() {
    	// Only the current context's entry is dropped; entries for other workspaces and the base
    	// cache are kept.
    	String id = getCurrentProjectId();
    	if ( id == null)
    		super.clearCurrentUserSiteAccessInformation();
    	else {
    		mUserSiteAccessInformationMap.remove(id);
    	}
    }
    
    /** ************************************************************* */
    // VersionListener implementation

    @Override
    public void managedItemChanged(VersionEvent pEvent) {
        // While the current key has no entry, the event is ignored without looking at its asset.
        if (userSiteAccessInformationNeedsRefresh()) {
            return;
        }
        
        // Checkout events are skipped, so only the other kinds of version event can clear the
        // cache.
        if (pEvent.wasCheckout()){
            return;
        }

        try {
            RepositoryItemDescriptor assetDesc = null;

            // The asset's type is tried in order: the event's repository and type name, then the
            // live asset's own descriptor, then, for an asset with no repository item, the type
            // name resolved against the repository from the asset's URI.
            if (pEvent.getAssetRepository() != null && pEvent.getAssetType() != null) {
                assetDesc = ServiceUtils.getItemDescriptor(pEvent.getAssetRepository(), pEvent.getAssetType());
            } else if (pEvent.getAsset() != null) {
                RepositoryItem item = pEvent.getAsset().getRepositoryItem();
                if (item != null)
                    assetDesc = item.getItemDescriptor();
                else if (pEvent.getAssetType() != null)
                    // a removed item: its type comes from the asset's URI
                    assetDesc = ServiceUtils.getItemDescriptor(pEvent.getAsset().getURI().getRepository(pEvent.getVersionManager()), pEvent.getAssetType());
            }

            if ( assetDesc == null )
                    return;
            
            // A matching type wipes all cached entries, for every workspace, and the base cache
            // through the overridden clearAllUserSiteAccessInformation.
            if ( RepositoryUtils.isTypeOfItemDesc( assetDesc, getSiteItemDescriptor() ) ||
                            RepositoryUtils.isTypeOfItemDesc( assetDesc, getSiteGroupItemDescriptor() ) ) {
                        clearAllUserSiteAccessInformation();
                    }
        } catch (RepositoryException re) {
            if (isLoggingError()) {
                logError(re);
            }
        } catch (VersionException ve) {
            if (isLoggingError()) {
                logError(ve);
            }
        }
    }

    /** ************************************************************* */
    // ServiceImpl overrides

    @Override
    public void initializePropertyChangeListener() {
        // Removing before adding keeps repeated calls, one per newly cached entry, from
        // registering the listener more than once.
        getVersioningLayerTools().getVersionManager().removeVersionListener(this);
        getVersioningLayerTools().getVersionManager().addVersionListener(this);

        super.initializePropertyChangeListener();
    }

    @Override
    public void doStopService() throws ServiceException {
        getVersioningLayerTools().getVersionManager().removeVersionListener(this);

        super.doStopService();
    }

    /** ************************************************************* */
    // Protected methods

    /**
     * Retrieves the current project ID using the SessionInfo information
     * and the ProjectContext.
     * 
     * @return Current project ID or null if there is none or there is an error.
     */
    protected String getCurrentProjectId() {
        // The key is derived in steps: session info, its project context, the project, the
        // workspace name, then the workspace from the version manager. A missing link at any step,
        // or a VersionException, yields null, and callers then use the superclass behaviour.
        try {
            SessionInfoVersioned sessionInfo = (SessionInfoVersioned) ServiceUtils.getSessionInfo();
            if ((sessionInfo == null) || (sessionInfo.getProjectContext() == null) || (sessionInfo.getProjectContext().getProject() == null)) {
                return null;
            }

            String workspaceName = sessionInfo.getProjectContext().getProject().getWorkspace();
            
            // workspace can be null 
            if(workspaceName == null) {
                return null;
            }
            
            Workspace ws = getVersioningLayerTools().getVersionManager().getWorkspaceByName(workspaceName);
            if (ws == null) {
                return null;
            } else {
                // The workspace's ID, not the project's ID, is what becomes the map key.
                return ws.getID();
            }
        } catch (VersionException ve) {
            if (isLoggingError()) {
                logError(ve);
            }
            return null;
        }
    }
}
