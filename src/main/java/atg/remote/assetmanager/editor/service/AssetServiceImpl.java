package atg.remote.assetmanager.editor.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.BrowseUtils;
import atg.remote.assetmanager.common.model.AssetChangeDetails;
import atg.remote.assetmanager.common.model.RefreshInfo;
import atg.remote.assetmanager.common.service.MessageInfo;
import atg.remote.assetmanager.common.service.RefreshUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.common.service.TypeAndRepositoryRegistry;
import atg.remote.assetmanager.editor.model.AssetDescriptorState;
import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.remote.assetmanager.toolbar.service.ToolbarException;
import atg.remote.assetmanager.toolbar.service.ToolbarUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.web.service.IconRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A base implementation of the AssetService. This class collects error, warning,
 * success and information messages and also computes related properties such as the
 * available child and parent types for type-based creation.
 */
public abstract class AssetServiceImpl extends GenericService implements AssetService {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/service/AssetServiceImpl.java#3 $$Change: 788278 $";

	/**
	 * The message lists and the refresh info are per-instance state that builds up across calls.
	 * Only clearMessages empties the lists, and nothing here resets the refresh info. The fields
	 * may be null, so read them through the getters, which create them on first use.
	 */
	private List<MessageInfo> mErrorInfos;
    private List<MessageInfo> mWarningInfos;
    private List<MessageInfo> mSuccessMessageInfos;
    private List<MessageInfo> mInformationMessageInfos;
    private IconRegistry mIconRegistry;
    private RefreshInfo mRefreshInfo;
    private TypeAndRepositoryRegistry mNonPreviewableRegistry;

    /**
     * Sets errors in the service's internal storage.
     * @param pErrorInfos the error infos to store
     */
    @SuppressWarnings("unchecked")
	public void setErrors(List<MessageInfo> pErrorInfos) {
        // The list is stored by reference, not copied, so later addError calls append to the
        // caller's list and clearMessages empties it. Null is accepted; the next getErrors call
        // replaces it with a new empty list.
        mErrorInfos = pErrorInfos;
    }

    /**
     * Gets errors from the service's internal storage.
     * @return the error infos in storage
     */
    @SuppressWarnings("unchecked")
	public List<MessageInfo> getErrors() {
        // Because of the lazy creation, getErrors never returns null, which hasErrors, addError
        // and clearMessages depend on.
        if (mErrorInfos == null)
            mErrorInfos = new ArrayList<>();
        return mErrorInfos;
    }

    /**
     * Sets warnings in the service's internal storage.
     * @param pWarningInfos the warning infos to store
     */
    @SuppressWarnings("unchecked")
	public void setWarnings(List<MessageInfo> pWarningInfos) {
        mWarningInfos = pWarningInfos;
    }

    /**
     * Gets warnings in the service's internal storage.
     * @return the warning infos in storage
     */
    @SuppressWarnings("unchecked")
	public List<MessageInfo> getWarnings() {
        // Same rule as getErrors: after this call the warning list is never null, even if null was
        // set before.
        if (mWarningInfos == null)
            mWarningInfos = new ArrayList<>();
        return mWarningInfos;
    }

    /**
     * Sets successMessage infos in the service's internal storage
     * @param pSuccessMessageInfos - the list of success message infos to set
     */
    public void setSuccessMessages(List<MessageInfo> pSuccessMessageInfos) {
        mSuccessMessageInfos = pSuccessMessageInfos;
    }

    /**
     * Gets successMessage infos from the service's internal storage
     * @return the list of success messages stored in the service
     */
    public List<MessageInfo> getSuccessMessages() {
        if (mSuccessMessageInfos == null)
            mSuccessMessageInfos = new ArrayList<>();
        return mSuccessMessageInfos;
    }

    /**
     * Sets informationMessages in the service's internal storage
     * @param pInformationMessageInfos - the list of information message infos to set
     */
    public void setInformationMessages(List<MessageInfo> pInformationMessageInfos) {
        mInformationMessageInfos = pInformationMessageInfos;
    }

    /**
     * Gets informationMessage infos from the service's internal storage
     * @return the list of information messages stored in the service
     */
    public List<MessageInfo> getInformationMessages() {
        if (mInformationMessageInfos == null)
            mInformationMessageInfos = new ArrayList<>();
        return mInformationMessageInfos;
    }

    /**
     * Sets the IconRegistry in the service's internal storage
     * @param pIconRegistry - the iconRegistry to set
     */
    public void setIconRegistry(IconRegistry pIconRegistry) {
        mIconRegistry = pIconRegistry;
    }
    
    /**
     * Gets the IconRegistry from the service's internal storage
     * @return the iconRegistry stored in this service
     */
    public IconRegistry getIconRegistry() {
        return mIconRegistry;
    }

    /**
     * Sets the RefreshInfo in the service's internal storage
     * @param pRefreshInfo - the RefreshInfo to set
     */
    public void setRefreshInfo(RefreshInfo pRefreshInfo) {
        mRefreshInfo = pRefreshInfo;
    }

    /**
     * Gets the RefreshInfo from the service's internal storage
     * @return the RefreshInfo in storage
     */
    public RefreshInfo getRefreshInfo() {
        // Created empty on first use, so addPropertyChanged, addChangeDetails and
        // getAssetChangeDetailsMap always have an object to work on.
        if (mRefreshInfo == null)
            mRefreshInfo = new RefreshInfo();
        return mRefreshInfo;
    }

    /**
     * Sets the NonPreviewableRegistry in this service's internal storage
     * @param pNonPreviewableRegistry the NonPreviewableRegistry to set
     */
    public void setNonPreviewableRegistry(TypeAndRepositoryRegistry pNonPreviewableRegistry) {
        mNonPreviewableRegistry = pNonPreviewableRegistry;
    }

    /**
     * Gets the NonPreviewableRegistry from this service's internal storage
     * @return the NonPreviewableRegistry from this service's internal storage
     */
    public TypeAndRepositoryRegistry getNonPreviewableRegistry() {
        // Resolved through the current request on the first call and cached in the field after
        // that, so a request must be active the first time. If the name does not resolve, the
        // field stays null, the lookup repeats on every call, and callers get null.
        if (mNonPreviewableRegistry == null)
            mNonPreviewableRegistry =
                (TypeAndRepositoryRegistry) ServletUtil.getCurrentRequest().
                    resolveName("/atg/remote/assetmanager/preview/service/NonPreviewableRegistry");
        return mNonPreviewableRegistry;
    }

    /**
     * Creates an AssetState object representing client state for an asset.
     * @param pEditorInfo the AssetEditorInfo to get asset data from
     * @return the client state object representing the asset
     */
    public AssetState createAssetState(AssetEditorInfo pEditorInfo) {
        // Returns null when the editor info holds no asset, so callers must check the result
        // before using it.
        AssetWrapper assetWrapper = pEditorInfo.getAssetWrapper();
        if (assetWrapper == null)
            return null;

        AssetState state = new AssetState();
        // Must run before the type lookups below, which read the repository name and item type
        // back from the state it fills in.
        setAssetDescriptorStateProperties(state, pEditorInfo);
        // The three lookups share one try block. A BrowseException skips everything after the
        // failing call, including the operations, while a ToolbarException leaves the child and
        // parent types already set. Either way the failure becomes an error message and the state
        // is still returned.
        try {
            // Types are looked up by a "repository:itemType" key; for repository name "catalog"
            // and item type "sku" the key is "catalog:sku".
            state.setPossibleChildTypes(BrowseUtils.
                getPossibleChildTypes(state.getRepositoryName() + ":" + state.getItemType()));

            String[] parentTypes = BrowseUtils.getParentTypes(new String[]
                                       {state.getRepositoryName() + ":" + state.getItemType()},
                                        true);
            // Arrays.asList gives a fixed-size list backed by the array, so nothing can be added
            // to or removed from the parent type list on the state.
            state.setPossibleParentTypes(Arrays.asList(parentTypes));
            state.setPossibleOperations(ToolbarUtils.getOperationsForAsset(assetWrapper));

        } catch (BrowseException be) {
            addError("Error while getting possible parent and child types for asset with id " +
                state.getId() + " : " + be.getMessage());
        } catch (ToolbarException te) {
            addError("Error while getting possible operations for asset with id " +
                state.getId() + " : " + te.getMessage());
        }
        // These are set after the lookups, so they are filled in even when a lookup failed.
        state.setAssetURI(assetWrapper.geturi());
        state.setDisplayName(assetWrapper.getDisplayName());
        state.setId(assetWrapper.getId());
        state.setLocked(isLockedAsset(pEditorInfo));
        state.setLastModifiedDate(getLastModifiedDate(pEditorInfo));
        state.setStatus(ServiceUtils.getAssetStatus(assetWrapper));

        return state;
    }

    /**
     * Creates an AssetDescriptorState based on the asset in the EditorInfo.
     * @param pEditorInfo the AssetEditorInfo object to retrieve asset data from
     * @return the AssetDescriptorState containing basic metadata about the asset
     */
    public AssetDescriptorState createAssetDescriptorState(AssetEditorInfo pEditorInfo) {
        // Fills only the descriptor properties. No type lookups, id, URI or status are set, and
        // unlike createAssetState there is no check for a missing asset first.
        AssetDescriptorState state = new AssetDescriptorState();
        setAssetDescriptorStateProperties(state, pEditorInfo);
        return state;
    }

    /**
     * Sets the properties of an AssetDescriptorState based upon the asset in the EditorInfo object.
     * @param pState the AssetDescriptorState to set properties on
     * @param pEditorInfo the AssetEditorInfo to examine
     */
    protected void setAssetDescriptorStateProperties(AssetDescriptorState pState,
                                                  AssetEditorInfo pEditorInfo) {

        pEditorInfo.getAssetWrapper();
        String containerPath = pEditorInfo.getAssetContainerPath();
        String assetType = pEditorInfo.getAssetType();
        // The cast requires the unwrapped repository found for the container path to be a
        // GenericService; otherwise this throws ClassCastException.
        pState.setRepositoryPath(
            ((GenericService) ServiceUtils.getUnwrappedRepository(ServiceUtils.getRepositoryFromNameOrPath(containerPath))).getAbsoluteName());
        // Null when the editor info has no asset, because getContainerName checks the wrapper.
        pState.setRepositoryName(getContainerName(pEditorInfo));
        pState.setLocked(isLockedAsset(pEditorInfo));
        pState.setDataEditable(isDataEditable(pEditorInfo));
        pState.setProjectInContext(ServiceUtils.isProjectInContext());
        pState.setItemType(assetType);
        pState.setTypeDisplayName(getTypeDisplayName(pEditorInfo));
        pState.setPluralTypeDisplayName(getPluralTypeDisplayName(pEditorInfo));
        pState.setNewDisplayName(getNewDisplayName(pEditorInfo));

        // If we have a non-previewable registry, check to see if this type
        // is non-previewable.
        TypeAndRepositoryRegistry nonPreviewableRegistry = getNonPreviewableRegistry();
        if (nonPreviewableRegistry != null) {
            // The registry lists types that cannot be previewed, so the flag is the negation of
            // membership. Without a registry the previewable flag keeps the state's default.
            pState.setPreviewable(!nonPreviewableRegistry.isInRegistry(containerPath, assetType));
        }

        // Set large and small icon URLs for this item type.
        IconRegistry iconRegistry = getIconRegistry();
        // With no icon registry both image URLs stay unset. With a registry, each size falls back
        // to a localized default from the resource bundle when no icon is registered for the
        // container, type and family.
        if (iconRegistry != null) {
            // The family comes from the asset wrapper and is null when there is none; the large
            // and small lookups each call getAssetFamily separately.
            IconRegistry.IconUrl url = iconRegistry.getLargeIconUrl(containerPath, assetType, getAssetFamily(pEditorInfo));
            if (url != null) {
                pState.setLargeImageURL(url.getRelativeUrl());
            } else {
            	pState.setLargeImageURL(AssetManagerResources.format("common.iconLarge", ServletUtil.getCurrentRequest()));
            }
            url = iconRegistry.getIconUrl(containerPath, assetType, getAssetFamily(pEditorInfo));
            if (url != null) {
                pState.setSmallImageURL(url.getRelativeUrl());
            } else {
            	pState.setSmallImageURL(AssetManagerResources.format("common.iconSmall", ServletUtil.getCurrentRequest()));
            }
        }

    }


    /**
     * Returns the formatted date string of the last modified date for the asset.
     * Default implementation returns null.
     * @param pEditorInfo the editor info
     * @return the string with the last modified date
     */
    public String getLastModifiedDate(AssetEditorInfo pEditorInfo) {
        return null;
    }
    
    /**
     * Returns a formatted version of the asset version string.
     * Default implementation returns null.
     * @param pEditorInfo the asset editor info for the asset
     * @return the formatted asset version, or null if there's no version
     */
    public String getAssetVersionString(AssetEditorInfo pEditorInfo) {
    	return null;
    }
    
    /**
     * Returns true if the lock ID of the checked out asset does not match the asset version.
     * Default implementation returns false.
     * @param pEditorInfo the asset editor info for the asset
     * @return true if the lock ID of the checked out asset does not match the asset version
     */
    public boolean isAssetVersionConflict(AssetEditorInfo pEditorInfo) {
    	return false;
    }

    /**
     * Compute whether the asset is locked. Default is to return false.
     * @param pEditorInfo the AssetEditorInfo to query for lock status
     * @return true if the asset is locked
     */
    public boolean isLockedAsset(AssetEditorInfo pEditorInfo) {
        // createAssetState calls this twice, once through setAssetDescriptorStateProperties and
        // once directly, and the second result is the one kept, so overrides should give the same
        // answer both times.
        return false;
    }
    
    /**
     * Returns true if the data in the asset is editable by the user, false otherwise.
     * 
     * Default implementation returns true.
     * @param pEditorInfo the asset editor info for the asset to edit
     * @return true if the data in the asset is editable, false otherwise
     */
    public boolean isDataEditable(AssetEditorInfo pEditorInfo) {
    	return true;
    }

    /**
     * Gets the name of the asset's container (file system or repository).
     * @param pEditorInfo the AssetEditorInfo to retrieve asset from
     * @return the name of the asset's container, or null if no asset is present
     */
    public String getContainerName(AssetEditorInfo pEditorInfo) {
    	if (pEditorInfo.getAssetWrapper() != null) {
    		return pEditorInfo.getAssetWrapper().getContainerName();
    	} else return null;
    }

    /**
     * Gets the display name of the asset type being edited. Any user interface strings
     * should be localized.
     * @param pEditorInfo the AssetEditorInfo to query for type display name
     * @return the localized type display name
     */
    public String getTypeDisplayName(AssetEditorInfo pEditorInfo) {
    	if (pEditorInfo.getAssetWrapper() != null) {
    		return pEditorInfo.getAssetWrapper().getTypeDisplayName();
    	} else return null;
    }

    /**
     * Gets the plural display name of the asset type being edited. Any user interface
     * strings should be localized. Default implementation returns null.
     * @param pEditorInfo the AssetEditorInfo to query for display name
     * @return the localized plural type display name
     */
    public String getPluralTypeDisplayName(AssetEditorInfo pEditorInfo) {
        return null;
    }

    /**
     * Gets the value used to allow the user to create a new asset of this type.
     * Default implementation returns null.
     * @param pEditorInfo the AssetEditorInfo to query for display name
     * @return the localized type name to use when creating a new item of this type
     */
    public String getNewDisplayName(AssetEditorInfo pEditorInfo) {
        return null;
    }

    /**
     * Gets the asset family to which this asset belongs. The family is used to
     * retrieve icons.
     * @param pEditorInfo the AssetEditorInfo to query for asset family
     * @return the asset family to which the asset belongs, or null if no asset is present
     */
    public String getAssetFamily(AssetEditorInfo pEditorInfo) {
    	if (pEditorInfo.getAssetWrapper() != null) {
    		return pEditorInfo.getAssetWrapper().getAssetFamily();
    	} else return null;
    }

    /**
     * Creates an asset with the given path provided in the AssetEditorInfo object. An
     * updated AssetWrapper for the created asset should be set into the AssetEditorInfo
     * object. Optionally messages can be added to this service, including
     * a success message.
     *
     * This method calls preCreateAsset, doCreateAsset and postCreateAsset each in succession.
     *
     * @param pEditorInfo the AssetEditorInfo to use to create the asset
     * @param pContainerPath the container path to create the asset in
     * @param pTypeName the type name to create the asset with
     * @param pParentAssetURI the URI of the asset which will be linked to this asset after creation
     * @param pLinkPropertyName the property name to use to link the asset
     * @param pReverseLink if true, this (created) asset is the target of the link operation, and
     *                     the given parent asset is the source
     */
    public void createAsset(AssetEditorInfo pEditorInfo, String pContainerPath,
                            String pTypeName, String pParentAssetURI,
                            String pLinkPropertyName, boolean pReverseLink) {
        // The three steps always run in this order; postCreateAsset runs even when doCreateAsset
        // reported errors.
        preCreateAsset(pEditorInfo, pContainerPath, pTypeName, pParentAssetURI, pLinkPropertyName, pReverseLink);
        doCreateAsset(pEditorInfo, pContainerPath, pTypeName, pParentAssetURI, pLinkPropertyName, pReverseLink);
        postCreateAsset(pEditorInfo, pContainerPath, pTypeName, pParentAssetURI, pLinkPropertyName, pReverseLink);
        // The generic message is added only when no error exists, so a specific error from a hook
        // is not buried under it. hasErrors sees every error still in the list, so an error left
        // from an earlier call also suppresses it unless clearMessages ran first. The check
        // follows postCreateAsset, so a post hook that sets the wrapper avoids it.
        if (pEditorInfo.getAssetWrapper() == null && !hasErrors()) {
            addError(AssetManagerResources.format("assetService.problemCreatingAsset", ServletUtil.getCurrentRequest()));
        }
    }

    /**
     * Override this method to perform any actions before a call is made to the file system or
     * repository API to create an asset. Default implementation does nothing.
     *
     * @param pEditorInfo the AssetEditorInfo to use to create the asset
     * @param pContainerPath the container path to create the asset in
     * @param pTypeName the type name to create the asset with
     * @param pParentAssetURI the URI of the asset which will be linked to this asset after creation
     * @param pLinkPropertyName the property name to use to link the asset
     * @param pReverseLink if true, this (created) asset is the target of the link operation, and
     *                     the given parent asset is the source
     */
    public void preCreateAsset(AssetEditorInfo pEditorInfo, String pContainerPath,
                            String pTypeName, String pParentAssetURI,
                            String pLinkPropertyName, boolean pReverseLink) {
        // Do nothing by default.
    }

    /**
     * Implement this method to perform the actual creation of the asset. The route taken to
     * create the asset will vary based on (for example) the container type, the object type,
     * and whether or not the service is implemented for asset management within the current
     * project. In all cases, the result should be an asset available within the editor info,
     * or an error message(s) in the event of a problem.
     *
     * @param pEditorInfo the AssetEditorInfo to use to create the asset
     * @param pContainerPath the container path to create the asset in
     * @param pTypeName the type name to create the asset with
     * @param pParentAssetURI the URI of the asset which will be linked to this asset after creation
     * @param pLinkPropertyName the property name to use to link the asset
     * @param pReverseLink if true, this asset is the target of the link operation, and
     *                     the given parent asset is the source
     */
    public abstract void doCreateAsset(AssetEditorInfo pEditorInfo, String pContainerPath,
                            String pTypeName, String pParentAssetURI,
                            String pLinkPropertyName, boolean pReverseLink);

    /**
     * Override this method to perform any actions after a call is made to the file system or
     * repository API to create an asset. Default implementation does nothing.
     *
     * @param pEditorInfo the AssetEditorInfo to use to create the asset
     * @param pContainerPath the container path to create the asset in
     * @param pTypeName the type name to create the asset with
     * @param pParentAssetURI the URI of the asset which will be linked to this asset after creation
     * @param pLinkPropertyName the property name to use to link the asset
     * @param pReverseLink if true, this (created) asset is the target of the link operation, and
     *                     the given parent asset is the source
     */
    public void postCreateAsset(AssetEditorInfo pEditorInfo, String pContainerPath,
                            String pTypeName, String pParentAssetURI,
                            String pLinkPropertyName, boolean pReverseLink) {
        // Do nothing be default.
    }

    /**
     * Adds the asset at the path provided in the AssetEditorInfo object. An
     * updated AssetWrapper for the added asset will be set into the AssetEditorInfo
     * object. Optionally messages can be added to this service, including
     * a success message.
     *
     * This method calls preAddAsset, doAddAsset and postAddAsset each in succession.
     * @param pEditorInfo the AssetEditorInfo to use to add the asset
     * @param pUpdates the AssetViewUpdate containing changed properties to set
     */
    public void addAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        preAddAsset(pEditorInfo, pUpdates);
        doAddAsset(pEditorInfo, pUpdates);
        // Unlike createAsset, this check runs before postAddAsset, so the post hook can already
        // see the generic error through hasErrors. Uncleared errors from earlier calls suppress
        // the message here too.
        if (pEditorInfo.getAssetWrapper() == null && !hasErrors())
            addError(null, AssetManagerResources.format("assetService.problemAddingAsset", ServletUtil.getCurrentRequest()));
        postAddAsset(pEditorInfo, pUpdates);
    }

    /**
     * Override this method to perform any actions before a call is made to the file system or
     * repository API to add an asset. Default implementation does nothing.
     * 
     * @param pEditorInfo the AssetEditorInfo to use to add the asset
     * @param pUpdates the AssetViewUpdate containing changed properties to set
     */
    public void preAddAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Do nothing by default.
    }
    
    /**
     * Implement this method to perform the actual addition of the asset. The route taken to
     * add the asset will vary based on (for example) the container type, the object type,
     * and whether or not the service is implemented for asset management within the current
     * project. In all cases, the result should be an asset available within the editor info,
     * or an error message(s) in the event of a problem.
     * @param pEditorInfo the AssetEditorInfo to use to add the asset
     * @param pUpdates the AssetViewUpdate containing changed properties to set
     */
    public abstract void doAddAsset(AssetEditorInfo pEditorInfo, Collection pUpdates);

    /**
     * Override this method to perform any actions after a call is made to the file system or
     * repository API to add an asset. Default implementation does nothing.
     * 
     * @param pEditorInfo the AssetEditorInfo to use to add the asset
     * @param pUpdates the AssetViewUpdate containing changed properties to set
     */
    public void postAddAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Do nothing be default.
    }

    /**
     * Links the asset identified by the path parameter into a project context.
     * Set the AssetWrapper in the EditorInfo object to the linked asset. In the event
     * of a problem, error messages are added to this service.
     *
     * This method calls preLinkAsset, doLinkAsset and postLinkAsset each in succession.
     * @param pEditorInfo the AssetEditorInfo to use to link the asset
     */
    public void linkAsset(AssetEditorInfo pEditorInfo) {
        preLinkAsset(pEditorInfo);
        doLinkAsset(pEditorInfo);
        // Link failures reuse the add-asset message key, and, as in addAsset, the check comes
        // before the post hook.
        if (pEditorInfo.getAssetWrapper() == null && !hasErrors())
            addError(null, AssetManagerResources.format("assetService.problemAddingAsset", ServletUtil.getCurrentRequest()));
        postLinkAsset(pEditorInfo);
    }

    /**
     * Override this method to perform any actions before a call is made to the file system or
     * repository API to link an asset. Default implementation does nothing.
     * 
     * @param pEditorInfo the AssetEditorInfo to use to link the asset
     */
    public void preLinkAsset(AssetEditorInfo pEditorInfo) {
        // Do nothing by default
    }

    /**
     * Implement this method to perform the actual linking of the asset. The route taken to
     * link the asset will vary based on (for example) the container type, the object type,
     * and whether or not the service is implemented for asset management within the current
     * project. In all cases, the result should be an asset available within the editor info,
     * or an error message(s) in the event of a problem.
     * 
     * @param pEditorInfo the AssetEditorInfo to use to link the asset
     */
    public abstract void doLinkAsset(AssetEditorInfo pEditorInfo);

    /**
     * Override this method to perform any actions after a call is made to the file system or
     * repository API to link an asset. Default implementation does nothing.
     * 
     * @param pEditorInfo the AssetEditorInfo to use to link the asset
     */
    public void postLinkAsset(AssetEditorInfo pEditorInfo) {
        // Do nothing by default
    }

    /**
     * Updates the asset at the path provided in the AssetEditorInfo object. An
     * updated AssetWrapper for the updated asset will be set into the AssetEditorInfo
     * object. Optionally messages can be added to this service, including
     * a success message.
     *
     * This method calls preUpdateAsset, doUpdateAsset and postUpdateAsset each in succession.
     * @param pEditorInfo the AssetEditorInfo to use to update the asset
     * @param pUpdates the AssetViewUpdate containing changed properties to set
     */
    public void updateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Unlike create, add and link, there is no check for a missing asset afterwards, so an
        // update that fails without adding an error leaves no message.
        preUpdateAsset(pEditorInfo, pUpdates);
        doUpdateAsset(pEditorInfo, pUpdates);
        postUpdateAsset(pEditorInfo, pUpdates);
    }

    /**
     * Override this method to perform any actions before a call is made to the file system or
     * repository API to update an asset. Default implementation does nothing.
     * 
     * @param pEditorInfo the AssetEditorInfo to use to update the asset
     * @param pUpdates the AssetViewUpdate containing changed properties to set
     */
    public void preUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Do nothing by default.
    }

    /**
     * Implement this method to perform the actual update of the asset. The route taken to
     * update the asset will vary based on (for example) the container type, the object type,
     * and whether or not the service is implemented for asset management within the current
     * project. In all cases, the result should be an asset available within the editor info,
     * or an error message(s) in the event of a problem.
     * 
     * @param pEditorInfo the AssetEditorInfo to use to update the asset
     * @param pUpdates the AssetViewUpdate containing changed properties to set
     */
    public abstract void doUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates);

    /**
     * Override this method to perform any actions after a call is made to the file system or
     * repository API to update an asset. Default implementation does nothing.
     * 
     * @param pEditorInfo the AssetEditorInfo to use to update the asset
     * @param pUpdates the AssetViewUpdate containing changed properties to set
     */
    public void postUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Do nothing by default.
    }
    
    /**
     * Tests whether there are any changes to the asset. Calls <code>preIsModifiedAsset</code>,
     * <code>doIsModifiedAsset</code> and <code>postIsModifiedAsset</code>.
     * It runs until one of them returns true or if all of them returns false, then it returns false. 
     * 
     * @param pEditorInfo the AssetEditorInfo to use to validate the asset before it is updated
     * @param pUpdates the AssetViewUpdate containing properties to validate
     * @return true if any modification to the asset occur, false otherwise
     */
    public boolean isModifiedAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        
        // The stages short-circuit. Once one returns true the later ones are not called, so side
        // effects in doIsModifiedAsset or postIsModifiedAsset happen only when every earlier stage
        // returned false.
        boolean isModified = preIsModifiedAsset(pEditorInfo, pUpdates);
        if (!isModified) {
            isModified = doIsModifiedAsset(pEditorInfo, pUpdates);
        }

        if (!isModified) {
            isModified = postIsModifiedAsset(pEditorInfo, pUpdates);
        }
        return isModified;
    }
    
    /**
     * Tests whether there are any changes to the asset. Implement this method to perform 
     * the actual modification check of the asset. The implementation walks through the 
     * <code>AssetViewUpdate</code> list and find if any AssetViews are modified. 
     * 
     * @param pEditorInfo the AssetEditorInfo to use to validate the asset before it is updated
     * @param pUpdates the AssetViewUpdate containing properties to validate
     * @return true if any modification to the asset occur, false otherwise
     */
    public boolean doIsModifiedAsset(AssetEditorInfo pEditorInfo, 
                                     Collection pUpdates) {
        // Null or empty updates count as unmodified. Each element must be an AssetViewUpdate, and
        // the editor info must supply a non-null view service for its id; otherwise the cast or
        // the call fails.
        if (pUpdates != null) {
            Iterator iter = pUpdates.iterator();
            while (iter.hasNext()) {
                AssetViewUpdate update = (AssetViewUpdate)iter.next();
                AssetViewService assetViewService = pEditorInfo.getAssetViewService(update.getId());
                // Returns at the first view that reports a change; the remaining views are not
                // consulted.
                if (assetViewService.isModifiedAssetView(pEditorInfo, update)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Tests whether there are any changes to the asset. Override this method to 
     * perform any actions before a check is made verify if the asset has 
     * been changed. Default implementation does nothing and return false.
     * @param pEditorInfo the AssetEditorInfo to use to validate the asset before it is updated
     * @param pUpdates the AssetViewUpdate containing properties to validate
     * @return true if any modification to the asset occur, false otherwise
     */
    public boolean preIsModifiedAsset(AssetEditorInfo pEditorInfo, 
                                      Collection pUpdates) {
        // Return false by default
        return false;
    }
    
    /**
     * Tests whether there are any changes to the asset. Override this method to
     * perform any actions after a check is made verify if the asset has 
     * been changed. Default implementation does nothing and returns false.
     * @param pEditorInfo the AssetEditorInfo to use to validate the asset before it is updated
     * @param pUpdates the AssetViewUpdate containing properties to validate
     * @return true if any modification to the asset occur, false otherwise
     */
    public boolean postIsModifiedAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Do nothing by default - Return false
        return false;
    }
    
    /**
     * Validates the properties on updated asset. Calls <code>preValidateUpdateAsset</code>,
     * <code>doValidateAsset</code> and <code>postValidateUpdateAsset</code> in succession.
     * @param pEditorInfo the AssetEditorInfo to use to validate the asset before it is updated
     * @param pUpdates the AssetViewUpdate containing properties to validate
     */
    public void validateUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Update and new-asset validation share doValidateAsset and differ only in their pre and
        // post hooks. Problems are reported through messages, so later steps still run after
        // errors are added.
        preValidateUpdateAsset(pEditorInfo, pUpdates);
        doValidateAsset(pEditorInfo, pUpdates);
        postValidateUpdateAsset(pEditorInfo, pUpdates);
    }
    
    /**
     * Validates the properties on the asset. Implement this method to perform the actual validation of the asset. 
     * The implementation walks through the <code>AssetViewUpdate</code> list and validates individual AssetViews(tabs)
     * by calling AssetViewService.validateAssetView method.
     * 
     * @param pEditorInfo the AssetEditorInfo to use to validate the asset before it is updated
     * @param pUpdates the AssetViewUpdate containing properties to validate
     */
    public void doValidateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Every update is validated with no early exit, so messages from all views are gathered.
        // Null updates validate nothing; the element and service rules are the same as in
        // doIsModifiedAsset.
        if (pUpdates != null) {
            Iterator iter = pUpdates.iterator();
            while (iter.hasNext()) {
                AssetViewUpdate update = (AssetViewUpdate)iter.next();
                AssetViewService assetViewService = pEditorInfo.getAssetViewService(update.getId());
                assetViewService.validateAssetView(pEditorInfo, update);
            }
        }
    }
    /**
     * Override this method to perform any actions before a call is made to the AssetViewService
     * API to validate the properties on the asset. Default implementation does nothing. 
     * 
     * @param pEditorInfo the AssetEditorInfo to use to validate the asset before it is updated
     * @param pUpdates the AssetViewUpdate containing properties to validate
     */
    public void preValidateUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Don't do anything by default.
    }
    
    /**
     * Override this method to perform any actions after a call is made AssetViewService
     * API to validate the properties on the asset. Default implementation does nothing. 
     * 
     * @param pEditorInfo the AssetEditorInfo to use to validate the asset before it is updated
     * @param pUpdates the AssetViewUpdate containing properties to validate
     */
    public void postValidateUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Don't do anything by default.
    }

    /**
     * Validates the properties on asset to be added. Calls <code>preValidateNewAsset</code>,
     * <code>doValidateAsset</code> and <code>postValidateNewAsset</code> in succession.
     * @param pEditorInfo the AssetEditorInfo to use to validate the asset before it is added
     * @param pUpdates the AssetViewUpdate containing properties to validate
     */

    public void validateNewAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        preValidateNewAsset(pEditorInfo, pUpdates);
        doValidateAsset(pEditorInfo, pUpdates);
        postValidateNewAsset(pEditorInfo, pUpdates);
    }

    /**
     * Override this method to perform any actions before a call is made to the AssetViewService
     * API to validate the properties on the asset. Default implementation does nothing. 
     * 
     * @param pEditorInfo the AssetEditorInfo to use to validate the asset before it is added
     * @param pUpdates the AssetViewUpdate containing properties to validate
     */
    public void preValidateNewAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Don't do anything by default.
    }
    
    /**
     * Override this method to perform any actions after a call is made AssetViewService
     * API to validate the properties on the asset. Default implementation does nothing. 
     * 
     * @param pEditorInfo the AssetEditorInfo to use to validate the asset before it is added
     * @param pUpdates the AssetViewUpdate containing properties to validate
     */
    public void postValidateNewAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
        // Don't do anything by default.
    }
    
    /**
     * Validates an asset that is being retrieved. Default implementation does nothing.
     * @param pEditorInfo the AssetEditorInfo containing the asset
     */
    public void validateGetAsset(AssetEditorInfo pEditorInfo) {
    }

    
    /**
     * Adds an error message into the service's internal error message list.
     * @param pErrorInfo the MessageInfo to add
     */
    @SuppressWarnings("unchecked")
    public void addError(MessageInfo pErrorInfo) {
        // Every addError overload ends here, so overriding this one method sees all errors. A null
        // MessageInfo is not rejected here and counts toward hasErrors once stored.
        List<MessageInfo> errorInfos = getErrors();
        errorInfos.add(pErrorInfo);
    }

    /**
     * Creates a MessageInfo from the error message given and adds it into the service's internal list.
     * @param pErrorKey the error key
     * @param pErrorMessage the error message to add.
     */
    public void addError(String pErrorKey, String pErrorMessage) {
        // Passes null as the display name, so errors added this way have none.
        addError(pErrorKey, null, pErrorMessage);
    }
    
    /**
     * Creates a MessageInfo from the error message given and adds it into the service's internal list.
     * @param pErrorKey the error key
     * @param pErrorKeyDisplayName the error key display name
     * @param pErrorMessage the error message to add.
     */
    public void addError(String pErrorKey, String pErrorKeyDisplayName, String pErrorMessage) {
        // Each call builds a new MessageInfo, so adding the same text twice gives two entries;
        // duplicates are not merged.
        MessageInfo errorInfo = new MessageInfo();
        errorInfo.setMessageKey(pErrorKey);
        errorInfo.setMessageKeyDisplayName(pErrorKeyDisplayName);
        errorInfo.setMessage(pErrorMessage);
        addError(errorInfo);
    }

    /**
     * Creates a MessageInfo from the error message given and adds it into the service's internal list.
     * @param pErrorMessage the error message to add.
     */
    public void addError(String pErrorMessage) {
        // Plain-text errors carry neither a key nor a display name.
        addError(null, pErrorMessage);
    }

    /**
     * Returns true if the service's internal error list is not empty.
     * @return true if the service's internal error list is not empty
     */
    public boolean hasErrors() {
        List<MessageInfo> errorInfos = getErrors();
        // Counts every error still in the list, including ones from earlier operations unless
        // clearMessages was called.
        return (errorInfos.size() > 0);
    }

    /**
     * Adds an warning message into the service's internal warning message list.
     * @param pWarningInfo the MessageInfo to add
     */
    @SuppressWarnings("unchecked")
    public void addWarning(MessageInfo pWarningInfo) {
        // Every addWarning overload ends here; the local variable holds the warning list.
        List<MessageInfo> errorInfos = getWarnings();
        errorInfos.add(pWarningInfo);
    }

    /**
     * Creates a MessageInfo from the warning message given and adds it into the service's internal list.
     * @param pWarningKey the warning key
     * @param pWarningMessage the warning message to add.
     */
    public void addWarning(String pWarningKey, String pWarningMessage) {
        // Unlike the three-argument addError, no warning overload sets a key display name.
        MessageInfo errorInfo = new MessageInfo();
        errorInfo.setMessageKey(pWarningKey);
        errorInfo.setMessage(pWarningMessage);
        addWarning(errorInfo);
    }

    /**
     * Creates a MessageInfo from the warning message given and adds it into the service's internal list.
     * @param pWarningMessage the warning message to add.
     */
    public void addWarning(String pWarningMessage) {
        addWarning(null, pWarningMessage);
    }

    /**
     * Returns true if the service's internal warning list is not empty.
     * @return true if the service's internal warning list is not empty
     */
    public boolean hasWarnings() {
        List<MessageInfo> errorInfos = getWarnings();
        return (errorInfos.size() > 0);
    }

    /**
     * Adds a success message to the service. These are used to generate successMessages
     * on the client AssetState object.
     * @param pSuccessMessageInfo the MessageInfo containing the message to add.
     */
    public void addSuccessMessage(MessageInfo pSuccessMessageInfo) {
        // Every addSuccessMessage overload ends here, so overriding it sees all success messages.
        List<MessageInfo> successInfos = getSuccessMessages();
        successInfos.add(pSuccessMessageInfo);
    }

    /**
     * Creates a MessageInfo with the given key and message and adds to the service's internal
     * success message list. These messages are used to set successMessages on the client
     * AssetState object.
     * @param pSuccessMessageKey the key for the success message
     * @param pSuccessMessageMessage the success message to add.
     */
    public void addSuccessMessage(String pSuccessMessageKey, String pSuccessMessageMessage) {
        MessageInfo successInfo = new MessageInfo();
        successInfo.setMessageKey(pSuccessMessageKey);
        successInfo.setMessage(pSuccessMessageMessage);
        addSuccessMessage(successInfo);
    }

    /**
     * Creates a MessageInfo with the given message and adds to the service's internal
     * success message list. These messages are used to set successMessages on the client
     * AssetState object.
     * @param pSuccessMessageMessage the success message to add.
     */
    public void addSuccessMessage(String pSuccessMessageMessage) {
        addSuccessMessage(null,pSuccessMessageMessage);
    }

    /**
     * Returns true if the service's internal successMessage list contains any messages
     * @return true if the service's internal successMessage list contains any messages
     */
    public boolean hasSuccessMessages() {
        return (getSuccessMessages().size() > 0);
    }

    /**
     * Adds an information message to the service. These are used to generate informationMessages
     * on the client AssetState object.
     * @param pInformationMessageInfo the MessageInfo containing the message to add.
     */
    public void addInformationMessage(MessageInfo pInformationMessageInfo) {
        // Every addInformationMessage overload ends here, so overriding it sees all information
        // messages.
        List<MessageInfo> informationInfos = getInformationMessages();
        informationInfos.add(pInformationMessageInfo);
    }

    /**
     * Creates a MessageInfo with the given key and message and adds to the service's internal
     * information message list. These messages can be used to set informationMessages on the
     * client AssetState object.
     * @param pInformationMessageKey the key for the information message
     * @param pInformationMessageMessage the information message to add.
     */
    public void addInformationMessage(String pInformationMessageKey, String pInformationMessageMessage) {
        MessageInfo informationInfo = new MessageInfo();
        informationInfo.setMessageKey(pInformationMessageKey);
        informationInfo.setMessage(pInformationMessageMessage);
        addInformationMessage(informationInfo);
    }

    /**
     * Creates a MessageInfo with the given message and adds to the service's internal
     * informationMessage list. These messages can be used to set informationMessage values
     * on the client AssetState object.
     * @param pInformationMessageMessage the information message to add.
     */
    public void addInformationMessage(String pInformationMessageMessage) {
        addInformationMessage(null, pInformationMessageMessage);
    }

    /**
     * Returns true if the service's internal informationMessage list contains any messages
     * @return true if the service's internal informationMessage list contains any messages
     */
    public boolean hasInformationMessages() {
        return (getInformationMessages().size() > 0);
    }

    /**
     * Clears all errors, warnings, and messages from the service's internal storage
     */
    public void clearMessages() {
        // The lists are cleared in place, so a list handed to a setter is emptied as well. The
        // refresh info is left as it is, so property changes and change details survive this call.
        getErrors().clear();
        getWarnings().clear();
        getSuccessMessages().clear();
        getInformationMessages().clear();
    }

    /**
     * Add the specified propertyName to the internal collection of propertiesChanged
     * values. These are the properties which need to be updated in the asset view on the
     * client for the given asset.
     * @param pAssetURI the URI of the asset for which this property changed
     * @param pPropertyName the name of the property which changed
     */
    public void addPropertyChanged(String pAssetURI, String pPropertyName) {
        // Going through getRefreshInfo makes sure the refresh info exists before RefreshUtils
        // records the change.
        RefreshUtils.addPropertyChanged(getRefreshInfo(), pAssetURI, pPropertyName);
    }

    /**
     * Adds or modifies the AssetChangeDetails object for a given asset.
     * @param pAssetURI the uri of the asset being changed
     * @param pIsCreated true if the asset was created by the action being performed
     * @param pIsDeleted true if the asset was deleted by the action being performed
     * @param pIsAddToProject true if the asset was added to a project by the action being performed
     */
    public void addChangeDetails(String pAssetURI, boolean pIsCreated, boolean pIsDeleted, boolean pIsAddToProject) {
    	// Recorded in the same refresh info as property changes, which clearMessages does not
    	// reset.
    	RefreshUtils.addChangeDetails(getRefreshInfo(), pAssetURI, pIsCreated, pIsDeleted, pIsAddToProject);
    }
    
   /**
     * Gets the map of asset change details for this refresh.
     * @return the internal map of asset change details
     */
	public Map<String, AssetChangeDetails> getAssetChangeDetailsMap() {
		// Creates an empty refresh info first if none exists, so this call never fails on a
		// missing refresh info.
		return getRefreshInfo().getAssetChangeDetailsMap();
	}
}
