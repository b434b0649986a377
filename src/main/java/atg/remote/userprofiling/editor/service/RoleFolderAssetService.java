package atg.remote.userprofiling.editor.service;

import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.AssetServiceInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetServiceImpl;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;
import atg.userdirectory.repository.RoleFolderImpl;

import java.util.Collection;

/**
 * 
 * RoleFolderAssetService extends the <code>atg.remote.assetmanager.editor.service.RepositoryAssetServiceImpl</code>.
 * RoleFolderAssetService is specifically created to handle Role Folder assets.
 */
public class RoleFolderAssetService extends RepositoryAssetServiceImpl {

	public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/RoleFolderAssetService.java#2 $$Change: 791340 $";

	/**
	 * The user directory tools component.
	 */
	private UserDirectoryTools mUserDirectoryTools;

	/**
	 * @return mUserDirectoryTools
	 */
	public UserDirectoryTools getUserDirectoryTools() {
		return mUserDirectoryTools;
	}

	/**
	 * @param pUserDirectoryTools
	 */
	public void setUserDirectoryTools(UserDirectoryTools pUserDirectoryTools) {
		mUserDirectoryTools = pUserDirectoryTools;
	}

	private ProfileRepositoryHelper mProfileRepositoryHelper = null;

	/**
	 * 
	 * @return - The ProfileRepositoryHelper
	 */
	public ProfileRepositoryHelper getProfileRepositoryHelper() {
		return mProfileRepositoryHelper;
	}

	/**
	 * 
	 * @param pProfileRepositoryHelper
	 */
	public void setProfileRepositoryHelper(ProfileRepositoryHelper pProfileRepositoryHelper) {
		mProfileRepositoryHelper = pProfileRepositoryHelper;
	}

	/**
	 * Get the userDirectoryTools component. If the component is set in this service
	 * it will return that (single repo single user directory) or if not it will get the
	 * userDirectoryTools from the helper. Will be null if it cannot find any.
	 * 
	 * @param pEditorInfo
	 * @return the userDirectoryTools, or null
	 */
	public UserDirectoryTools getUserDirectoryTools(AssetEditorInfo pEditorInfo) {
		// A configured tools component takes precedence; the helper is consulted only when none is
		// set, to pick tools for the edited item's repository.
		UserDirectoryTools userDir = getUserDirectoryTools();
		if (userDir == null && getProfileRepositoryHelper() != null) {
			userDir = mProfileRepositoryHelper.getUserDirectoryTools(pEditorInfo);
		}
		return userDir;
	}

	/**
	 * Attaches the role folder to its parent before the asset is added.
	 * 
	 * @param pEditorInfo
	 * @param pUpdates
	 */
	@Override
	public void preAddAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
		// The folder gets its parent before the super add runs, so it is created already attached.
		attachRoleFolderToParent(pEditorInfo);
		super.preAddAsset(pEditorInfo, pUpdates);
	}

	/**
	 * Attach the role folder to the specified parent
	 * 
	 * @param pEditorInfo
	 */
	protected void attachRoleFolderToParent(AssetEditorInfo pEditorInfo) {
		if (hasErrors()) {
			return;
		}

		AssetServiceInfo assetInfo = (AssetServiceInfo) pEditorInfo.getAssetServiceData();
		if (assetInfo == null) {
			return;
		}
		String parentAssetURI = assetInfo.getParentAssetURI();
		// Both the parent URI and the link property are required; otherwise the folder is added
		// without a parent.
		if (parentAssetURI == null || assetInfo.getLinkPropertyName() == null) {
			return;
		}

		UserDirectoryTools userDirTools = getUserDirectoryTools(pEditorInfo);

		// With no tools available, the add goes ahead without setting a parent and without an
		// error.
		if (userDirTools == null) {
			return;
		}

		MutableRepositoryItem item = (MutableRepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
		RepositoryItem parentItem = null;
		try {
			AssetWrapper parentWrapper = AssetUtils.getAssetResolver().resolveAsset(parentAssetURI);
			parentItem = ServiceUtils.getAssetRepositoryItem(parentWrapper);
		} catch (AssetResolverException are) {
			if (isLoggingError()) {
				logDebug("unable to resolve " + parentAssetURI + " " + are);
			}
		}
		// The error is recorded, but preAddAsset still calls the super add afterwards.
		if (parentItem == null) {
			// parent could not be resolved
			addError(AssetManagerResources.format("repAssetService.errorFindingLinkParent", ServletUtil.getCurrentRequest()));
			return;
		}

		// The cast requires the user directory to be a RepositoryUserDirectoryImpl; any other
		// implementation fails here.
		RepositoryUserDirectoryImpl userdir = (RepositoryUserDirectoryImpl) userDirTools.getUserDirectory();
		RoleFolderImpl folder = new RoleFolderImpl(userdir, item);
		RoleFolderImpl pfolder = new RoleFolderImpl(userdir, parentItem);
		try {
			folder.setParentFolder(pfolder);
		} catch (DirectoryModificationException dme) {
			// Wrapped as unchecked, so unlike the failures above this one aborts the add instead
			// of being recorded with addError.
			throw new RuntimeException(dme);
		}
	}
}
