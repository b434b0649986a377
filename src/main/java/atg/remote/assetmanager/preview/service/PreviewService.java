package atg.remote.assetmanager.preview.service;

import atg.epub.project.Project;
import atg.epub.servlet.ProjectContext;
import atg.epub.servlet.VersioningLayerTools;
import atg.flex.service.RemoteOperationException;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.browse.service.BrowseUtils;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.common.service.SessionInfoVersioned;
import atg.remote.assetmanager.toolbar.model.OperationState;
import atg.remote.assetmanager.toolbar.service.ToolbarException;
import atg.remote.assetmanager.toolbar.service.ToolbarUtils;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.repository.RepositorySecurityException;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetResolver;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.service.preview.PreviewManager;
import atg.service.preview.PreviewState;
import atg.service.preview.PreviewUtils;
import atg.servlet.ServletUtil;
import atg.web.service.IconRegistry;
import atg.web.service.preview.PreviewHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class extends PreviewManager with functionality that is specific to asset
 * manager.
 *
 * @see atg.service.preview.PreviewManager
 **/
public class PreviewService extends PreviewManager {
    public static String CLASS_VERSION =
            "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/preview/service/PreviewService.java#3 $" +
            "$Change: 788278 $";

    public static String PREVIEW_CONTEXT_MENU_ADD_TO_PROJECT =
        "AssetManager" +
        "." +
        "previewContextMenuAddToProject";

    public static String PREVIEW_CONTEXT_MENU_EDIT = "AssetManager" + "." + "previewContextMenuEdit";
    public static String PREVIEW_CONTEXT_ADD_TO_WORKBENCH = "workbench" + "." + "addAssets";
    public static String COMMAND_PROPERTY_NAME = "command";
    public static String ENABLED_PROPERTY_NAME = "enabled";

    //----------------------------------------------------------------------------------------
    // PROPERTIES
    //----------------------------------------------------------------------------------------

    //-------------------------------------
    // property: assetResolver
    //-------------------------------------
    private AssetResolver mAssetResolver = null;

    /**
     *  Returns the AssetResolver implementation.
     *  @beaninfo
     *     description: Returns the AssetResolver implementation.
     **/
    public AssetResolver getAssetResolver() {
        return mAssetResolver;
    }

    /**
     *  Sets the AssetResolver implementation.
     **/
    public void setAssetResolver(AssetResolver pAssetResolver) {
        mAssetResolver = pAssetResolver;
    }

    //-------------------------------------
    // property: versioningLayerTools
    //-------------------------------------
    private VersioningLayerTools mVersioningLayerTools = null;

    /**
     *  Returns the VersioningLayerTools implementation.
     *  @beaninfo
     *     description: Returns the VersioningLayerTools implementation.
     **/
    public VersioningLayerTools getVersioningLayerTools() {
        return mVersioningLayerTools;
    }

    /**
     *  Sets the VersioningLayerTools implementation.
     **/
    public void setVersioningLayerTools(VersioningLayerTools pVersioningLayerTools) {
        mVersioningLayerTools = pVersioningLayerTools;
    }

    //-------------------------------------
    // property: iconRegistry
    //-------------------------------------
    private IconRegistry mIconRegistry = null;

    /**
     *  Returns the IconRegistry implementation.
     *  @beaninfo
     *     description: Returns the IconRegistry implementation.
     **/
    public IconRegistry getIconRegistry() {
        return mIconRegistry;
    }

    /**
     *  Sets the IconRegistry implementation.
     **/
    public void setIconRegistry(IconRegistry pIconRegistry) {
        mIconRegistry = pIconRegistry;
    }

    //----------------------------------------------------------------------------------------
    // METHODS
    //----------------------------------------------------------------------------------------

    /**
     * Returns true when preview is enabled.
     **/
    public boolean isPreviewEnabled() {
        // Preview counts as enabled only when a URL manager exists and it has at least one preview
        // URL configured; an empty array disables it.
        return (getPreviewURLManager() != null)
            && (getPreviewURLManager().getPreviewURLs() != null)
            && (getPreviewURLManager().getPreviewURLs().length > 0);
    }

    /**
     * Returns preview data for a given asset
     * @param pAssetURI
     * @param pContextMenuItems
     * @return PreviewAssetData
     */
    public PreviewAssetData getPreviewAssetData(String pAssetURI, List<Map<String, Object>> pContextMenuItems) {
        // Errors never propagate: every failure path below adds a message to the result's error
        // list or disables the menu, so the caller always gets a result object.
        PreviewAssetData result = new PreviewAssetData();

        // Get the context menu.
        try {
            // The menu items are changed in place by the enable and disable helpers, so the list
            // and each item map must be mutable.
            result.setContextMenuItems(pContextMenuItems);
            AssetWrapper assetWrapper = null;

            // A null URI is not resolved and is handled like an asset that does not exist: every
            // menu item is disabled.
            if (pAssetURI != null) {
                assetWrapper = getAssetResolver().resolveAsset(pAssetURI);
            }

            if (assetWrapper == null) {
                // The asset doesn't exist so return a disabled context menu.
                disableContextMenuItems(pContextMenuItems);

            } else {
                result.setAssetURI(pAssetURI);
                result.setAssetId(assetWrapper.getId());
                // Get basics - name, type
                result.setDisplayName(assetWrapper.getDisplayName());
                result.setReadOnly(SecurityUtils.isReadonlyAsset(assetWrapper));
                isContextMenuItemEnabled(assetWrapper, pContextMenuItems);

                RepositoryItem item = ServiceUtils.getAssetRepositoryItem(assetWrapper);
                result.setRepositoryName(item.getRepository().getRepositoryName());
                // The cast assumes the repository is also a GenericService; if it is not, the
                // ClassCastException reaches the generic catch below and only an error message is
                // returned.
                result.setRepositoryPath(((GenericService) item.getRepository()).getAbsoluteName());
                result.setAssetTypeName(item.getItemDescriptor().getItemDescriptorName());
                result.setAssetTypeDisplayName(AssetUtils.getRepositoryItemDescriptorDisplayName(item.getItemDescriptor()));

                // Get contexts
                result.setPossibleChildTypes(
                    BrowseUtils.getPossibleChildTypes(
                        result.getRepositoryName() + ":" + result.getAssetTypeName()));
                // Types are keyed as "repositoryName:itemDescriptorName", the same form used for
                // the child-type lookup above.
                String[] parentTypes = BrowseUtils.getParentTypes(
                                           new String[] {result.getRepositoryName() + ":" + result.getAssetTypeName() },
                                           true);
                result.setPossibleParentTypes(Arrays.asList(parentTypes));

                // Get possible Operations
                result.setPossibleOperations(ToolbarUtils.getOperationsForAsset(assetWrapper));

                // set icon name
                try {
                    IconRegistry iconRegistry = getIconRegistry();

                    if (iconRegistry != null) {
                        RepositoryItemDescriptor descriptor = item.getItemDescriptor();
                        IconRegistry.IconUrl largeIconUrl = iconRegistry.getIconUrl(descriptor, true);
                        IconRegistry.IconUrl smallIconUrl = iconRegistry.getIconUrl(descriptor, false);

                        if (largeIconUrl != null) {
                            result.setTypeIcon(largeIconUrl.getRelativeUrl());
                        }

                        if (smallIconUrl != null) {
                            result.setIcon(smallIconUrl.getRelativeUrl());
                        }
                    }
                } catch (RepositoryException e) {
                    // couldn't get the icons, report an error
                    if (isLoggingError()) logError(e);

                    // A failed icon lookup adds an error but keeps all asset data gathered so far.
                    result.getErrors().add(
                        AssetManagerResources.format(
                            "preview.getPreviewAssetDataException"));
                }
            }
        } catch (AssetResolverException resolverException) {
            // A permission failure is not reported as an error; the user just sees a disabled
            // menu. Any other resolver failure adds an error message and leaves the menu items
            // untouched.
            if (resolverException.getCause() instanceof RepositorySecurityException) {
                // The user doesn't have permission to view the asset so return a disabled context menu.
                disableContextMenuItems(pContextMenuItems);
            } else {
                // Can't get asset so return error
                if (isLoggingError()) logError(resolverException);

                result.getErrors().add(
                    AssetManagerResources.format(
                        "preview.getPreviewAssetDataException"));
            }
        } catch (Exception e) {
            if (isLoggingError()) logError(e);

            result.getErrors().add(
                AssetManagerResources.format(
                    "preview.getPreviewAssetDataException"));
        }

        return result;
    }

    /**
     * Finds the incoming type and all its subtype definitions.
     * @param pSource
     * @param pType
     * @return Set<String>
     * @throws RemoteOperationException
     */
    public Set<String> getContextMenuTypes(String pSource, String pType)
        throws RemoteOperationException {
        if (isLoggingDebug()) logDebug("Source repository: " + pSource + "; Type: " + pType);

        Set<String> types = new HashSet<String>();
        // The requested type is always in the result, so a null source, an unknown type or any
        // failure below still yields at least that one entry.
        types.add(pType);

        try {
            // The source is looked up through AssetUtils' resolver, not through this component's
            // assetResolver property.
            Repository source = (Repository) AssetUtils.getAssetResolver().getAssetSourceComponent(pSource);

            if (source == null) {
                if (isLoggingDebug()) logDebug("Source is null.");
                return types;
            }

            RepositoryItemDescriptor desc = source.getItemDescriptor(pType);
            // The descriptor is cast to a container so that subtypes at every depth are collected,
            // not only direct ones.
            Collection<RepositoryItemDescriptor> subTypeDescs = RepositoryUtils.getAllSubtypeItemDescriptors((RepositoryItemDescriptorContainer) desc);

            if (subTypeDescs != null) {
                if (isLoggingDebug()) logDebug("Sub-types found:");
                for (RepositoryItemDescriptor subTypeDesc : subTypeDescs) {
                    types.add(subTypeDesc.getItemDescriptorName());
                    if (isLoggingDebug()) logDebug("  Sub-type: " + subTypeDesc.getItemDescriptorName());
                }
            } else {
                if (isLoggingDebug()) logDebug("No sub-types found.");
            }
        } catch (Throwable t) {
            if (isLoggingError()) logError(t);
        }

        return types;
    }

    /**
     * Returns the current state of the preview subsystem.  The preview
     * date and time is taken from the preview info of the session project.
     *
     * @param pAssetURI The asset URI; if null, the method will internally
     *    retrieve the previous asset URI from preview information stored
     *    in the session.
     **/
    public PreviewState getPreviewState(String pAssetURI, boolean pTransient) {
        return getPreviewState(null, pAssetURI, pTransient);
    }

    /**
     * Returns the current state of the preview subsystem for the given
     * preview context.  The preview date and time is taken from the
     * preview info of the session project.
     *
     * @param pAssetURI The asset URI; if null, the method will internally
     *    retrieve the previous asset URI from preview information stored
     *    in the session.
     **/
    public PreviewState getPreviewState(String pContextId, String pAssetURI, boolean pTransient) {
        // Sites, users and URLs come from the context's preview info, but the date and time always
        // come from the session project's info (null context). With a null context id both lookups
        // return the same instance.
        PreviewInfo pi = getPreviewInfo(pContextId);
        PreviewInfo sessionProjectPI = getPreviewInfo(null);
        PreviewState ps = new PreviewState();

        if (isLoggingDebug()) logDebug("Asset URI: " + pAssetURI);

        if (pAssetURI == null) {
            // With no URI passed, the URI last stored for this context is used; it may still be
            // null.
            pAssetURI = pi.getAssetURI();
        }

        try {
            ps.setSitesEnabled(isSitesEnabled());
            ps.setPreviewDateTime(sessionProjectPI.getPreviewDateTime());

            if (ps.isSitesEnabled()) {
                ps.setSitesEnabled(true);

                // Get preview sites.
                List<PreviewHelper.PreviewSite> previewSites = getPreviewSites(pi);
                ps.setPreviewSites(previewSites);

                // Set the selected site.
                for (PreviewHelper.PreviewSite previewSite : previewSites) {
                    if (previewSite.isSelected()) {
                        ps.setSelectedSite(previewSite);

                        break;
                    }
                }
            }

            // Get preview users.
            List<PreviewUser> previewUsers = getPreviewUsers(pi);
            ps.setPreviewUsers(previewUsers);

            // Set the selected user.
            for (PreviewUser previewUser : previewUsers) {
                if (previewUser.isSelected()) {
                    ps.setSelectedUser(previewUser);

                    break;
                }
            }

            // Get preview URLs.
            List<DisplayablePreviewURL> previewUrls = getSortedPreviewURLs(pAssetURI, pTransient, pi);
            ps.setPreviewUrls(previewUrls);

            // Set the selected URL.
            for (DisplayablePreviewURL previewUrl : previewUrls) {
                if (previewUrl.isSelected()) {
                    ps.setSelectedUrl(previewUrl);

                    break;
                }
            }

            // If no preview URL is selected, select one.
            if ((ps.getSelectedUrl() == null) && (previewUrls.size() > 0)) {
                DisplayablePreviewURL urlToSelect = null;

                if (pAssetURI == null) {
                    // If there's no asset, select the first URL that
                    // doesn't need asset data in order to load.
                    for (DisplayablePreviewURL previewUrl : previewUrls) {
                        if (!PreviewUtils.needsAssetData(
                                    previewUrl.getURL())) {
                            urlToSelect = previewUrl;

                            break;
                        }
                    }
                } else {
                    // If there's an asset, select the first URL
                    // in the list.
                    urlToSelect = previewUrls.get(0);
                }

                if (urlToSelect != null) {
                    urlToSelect.setSelected(true);
                    ps.setSelectedUrl(urlToSelect);
                }
            }
        } catch (Exception e) {
            if (isLoggingError()) logError(e);
        }

        return ps;

    }

    /**
     * Sets the current state of the preview subsystem in the preview
     * info of the session project.
     **/
    public void setPreviewState(String pPreviewUserId, String pPreviewUrl, String pAssetURI,
                                String pPageLabel, String pPreviewSiteId) {
        setPreviewState(null, pPreviewUserId, pPreviewUrl, pAssetURI, pPageLabel, pPreviewSiteId);
    }

    /**
     * Sets the current state of the preview subsystem in the preview
     * info of the given preview context.
     **/
    public void setPreviewState(String pPreviewContextId, String pPreviewUserId, String pPreviewUrl, String pAssetURI,
                                String pPageLabel, String pPreviewSiteId) {
        // All five fields are overwritten, so a null argument clears the stored value.
        PreviewInfo pi = getPreviewInfo(pPreviewContextId);
        pi.setPreviewUserId(pPreviewUserId);
        pi.setPreviewURL(pPreviewUrl);
        pi.setAssetURI(pAssetURI);
        pi.setPageLabel(pPageLabel);
        pi.setPreviewSiteId(pPreviewSiteId);
    }

    /**
     * Sets the current asset URI in preview info.
     **/
    public void setPreviewAssetURI(String pAssetURI) {
        setPreviewAssetURI(null, pAssetURI);
    }

    /**
     * Sets the current asset URI in the preview info of the given
     * preview context.
     **/
    public void setPreviewAssetURI(String pPreviewContextId, String pAssetURI) {
        PreviewInfo pi = getPreviewInfo(pPreviewContextId);
        pi.setAssetURI(pAssetURI);
    }

    /**
     * Sets the current page label in preview info.
     **/
    public void setPreviewPageLabel(String pPageLabel) {
        setPreviewPageLabel(null, pPageLabel);
    }

    /**
     * Sets the current page label in preview info.
     **/
    public void setPreviewPageLabel(String pPreviewContextId, String pPageLabel) {
        PreviewInfo pi = getPreviewInfo(pPreviewContextId);
        pi.setPageLabel(pPageLabel);
    }

    /**
     * Sets the current preview date and time to be used.
     **/
    public void setPreviewDateTime(Date pPreviewDateTime) {
        setPreviewDateTime(null, pPreviewDateTime);
    }

    /**
     * Sets the current preview date and time to be used.
     **/
    public void setPreviewDateTime(String pPreviewContextId, Date pPreviewDateTime) {
        PreviewInfo pi = getPreviewInfo(pPreviewContextId);
        pi.setPreviewDateTime(pPreviewDateTime);
    }

    /**
    * check current project for the context menu items;
    * if current project is not editable, all menu items are disabled;
    * if asset is read only, "Add to Project" and "Edit" menu items are disabled;
    * "Add to Workbench" is removed when the multi-edit operation is not available
    * for the asset, otherwise it is disabled if the asset is read only
    */
    protected void isContextMenuItemEnabled(AssetWrapper pAsset,
        List<Map<String, Object>> pContextMenuItems) {
        // Menu state depends on the project in the current request. With no project, or a project
        // that is not editable, every item is disabled whatever its command.
        if (pContextMenuItems == null) return;

        // get current project
        ProjectContext pc = getVersioningLayerTools().getProjectContext(
                                ServletUtil.getCurrentRequest());
        Project project = null;

        if (pc != null) {
            project = pc.getProject();
        }

        // check if project exists and is editable
        boolean isProjectEditable = false;

        if ((project != null) && project.isEditable()) {
            isProjectEditable = true;
        }

        // The flag excludeMEOperation stays true unless the multi-edit
        // operation is among the possible operations for the asset
        Boolean excludeMEOperation = true;

        // If the operations cannot be read, the flag stays true and the workbench item is removed,
        // as when multi-edit is not offered.
        try {
            Collection<OperationState> possibleOperations = ToolbarUtils.getOperationsForAsset(pAsset);

            for (OperationState state : possibleOperations) {
                if (state.getId().equals(ToolbarUtils.MULTI_EDIT_OPERATION_ID)) {
                    excludeMEOperation = false;

                    break;
                }
            }
        } catch (ToolbarException e) {
            if (isLoggingError()) {
                logError(e);
            }
        }

        // remove (disable) the context menu items accordingly
        Map<String, Object> contextMenuItemToRemove = null;

        // Items with no command, or with a command not handled here, are enabled exactly when the
        // project is editable.
        for (Map<String, Object> contextMenuItem : pContextMenuItems) {

            boolean isEnabled = isProjectEditable;

            if (isEnabled) {

                String command = (String) contextMenuItem.get(COMMAND_PROPERTY_NAME);

                if (command != null) {
                    if (command.equals(PREVIEW_CONTEXT_MENU_ADD_TO_PROJECT) ||
                        command.equals(PREVIEW_CONTEXT_MENU_EDIT)) {

                        isEnabled = !SecurityUtils.isReadonlyAsset(pAsset);
                    } else if (command.equals(PREVIEW_CONTEXT_ADD_TO_WORKBENCH)) {

                        // Removal is deferred until after the loop, because removing from the list
                        // while iterating it would throw ConcurrentModificationException. The
                        // continue also leaves this item's enabled flag unset. If several items
                        // match, only the last one found is removed.
                        if (excludeMEOperation) {
                            contextMenuItemToRemove = contextMenuItem;

                            continue;
                        } else {
                            isEnabled = !SecurityUtils.isReadonlyAsset(pAsset);
                        }
                    }
                }
            }

            contextMenuItem.put(ENABLED_PROPERTY_NAME, isEnabled ? Boolean.TRUE
                                                                  : Boolean.FALSE);
        }

        if (contextMenuItemToRemove != null) {
            pContextMenuItems.remove(contextMenuItemToRemove);
        }
    }

    /**
     * Disable all context menu items.
     */
    protected void disableContextMenuItems(List<Map<String, Object>> pContextMenuItems) {
        // A null list is ignored; each item map must be mutable.
        if (pContextMenuItems == null) return;

        for (Map<String, Object> contextMenuItem : pContextMenuItems) {
            contextMenuItem.put(ENABLED_PROPERTY_NAME, Boolean.FALSE);
        }
    }

    /**
     * Retrieve preview info from the session info, keyed by the id of the
     * current project (or the empty string if there is none) and the
     * optional preview context id.  The preview info is created if it
     * doesn't exist yet.
     **/
    protected PreviewInfo getPreviewInfo(String pContextId) {
        SessionInfoVersioned sessionInfo = (SessionInfoVersioned) ServiceUtils.getSessionInfo();
        ProjectContext projectContext = sessionInfo.getProjectContext();
        // The key is the project id, with ":" and the context id appended when a context is given.
        // For example, project "p1" with context "c1" gives "p1:c1". Each project and context pair
        // keeps its own preview settings.
        String id = "";

        if ((projectContext != null) && (projectContext.getProject() != null)) {
            id = projectContext.getProject().getId();
        }

        if (pContextId != null) {
            // Add project/context pair to enable multiple preview contexts.
            id = id + ":" + pContextId;
        }

        PreviewInfo pi = sessionInfo.getPreviewInfo(id);

        // The info is created on first use and registered in the session, so the setters above
        // persist their changes and later calls with the same key return the same instance.
        if (pi == null) {
            pi = new PreviewInfo();
            sessionInfo.addPreviewInfo(id, pi);
        }

        return pi;
    }
}
