package atg.remote.userprofiling.editor.service;

import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.UserDirectoryToolsRegistry;
import atg.userprofiling.ProfileTools;
import atg.userprofiling.repository.ProfileToolsRegistry;

/**
 * When using the Dynamo Assets Manager (DAM), the user may create or work with
 * multiple versions of the user repository (ATGUserProfileRepository1,
 * ATGUserProfileRepository2, ...). To enable working with multiple UserDirectory
 * and ProfileTools service instances we make use of registries. When using DAM,
 * we have all the information needed to determine the name and location of the repository.
 */
public class ProfileRepositoryHelper {
	public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/ProfileRepositoryHelper.java#2 $$Change: 791340 $";

	/**
	 * Looked up by repository name; while unset, every getter below returns null.
	 */
	UserDirectoryToolsRegistry mUserDirectoryToolsRegistry = null;

	/**
	 * 
	 * @return - The UserDirectoryToolsRegistry
	 */
	public UserDirectoryToolsRegistry getUserDirectoryToolsRegistry() {
		return mUserDirectoryToolsRegistry;
	}

	/**
	 * 
	 * @param pUserDirectoryToolsRegistry
	 */
	public void setUserDirectoryToolsRegistry(UserDirectoryToolsRegistry pUserDirectoryToolsRegistry) {
		mUserDirectoryToolsRegistry = pUserDirectoryToolsRegistry;
	}

	/**
	 * In the DAM environment call this method to return the correct user directory tools
	 * service instance given the asset editor info.
	 * 
	 * @param pEditorInfo
	 *            - The asset editor info of the User Profile Repository object being manipulated.
	 * @return - The UserDirectoryTools
	 */
	public UserDirectoryTools getUserDirectoryTools(AssetEditorInfo pEditorInfo) {
		UserDirectoryTools userDirectoryTools = null;
		// Returns null rather than throwing when the editor info, the registry or the edited asset
		// is missing.
		if (null != pEditorInfo && null != mUserDirectoryToolsRegistry) {
			RepositoryItem repItem = getProfileRepositoryItem(pEditorInfo);
			if (repItem == null) {
				return null;
			}
			// Keyed by the name of the repository that holds the edited item, so each profile
			// repository version gets its own tools instance.
			userDirectoryTools = getUserDirectoryToolsRegistry().getUserDirectoryTools(repItem.getRepository().getRepositoryName());
		}
		return userDirectoryTools;
	}

	/**
	 * In the DAM environment call this method to return the correct user directory tools
	 * service instance given the repository.
	 * 
	 * @param pRepository
	 *            - The User Profile Repository being manipulated.
	 * @return - The UserDirectoryTools
	 */
	public UserDirectoryTools getUserDirectoryTools(Repository pRepository) {
		UserDirectoryTools userDirectoryTools = null;
		if (null != pRepository && null != mUserDirectoryToolsRegistry) {
			// Same lookup as above, keyed directly by the given repository's name.
			userDirectoryTools = getUserDirectoryToolsRegistry().getUserDirectoryTools(pRepository.getRepositoryName());
		}
		return userDirectoryTools;
	}

	ProfileToolsRegistry mProfileToolsRegistry = null;

	/**
	 * @return - The ProfileToolsRegistry
	 */
	public ProfileToolsRegistry getProfileToolsRegistry() {
		return mProfileToolsRegistry;
	}

	/**
	 * 
	 * @param pProfileToolsRegistry
	 */
	public void setProfileToolsRegistry(ProfileToolsRegistry pProfileToolsRegistry) {
		mProfileToolsRegistry = pProfileToolsRegistry;
	}

	/**
	 * In the DAM environment call this method to return the correct profile tools
	 * service instance given the asset editor info.
	 * 
	 * @param pEditorInfo
	 *            - The asset editor info of the User Profile Repository object being manipulated.
	 * @return - The ProfileTools
	 */
	public ProfileTools getProfileTools(AssetEditorInfo pEditorInfo) {
		ProfileTools profileTools = null;
		// Returns null rather than throwing when the editor info, the registry or the edited asset
		// is missing.
		if (null != pEditorInfo && null != mProfileToolsRegistry) {
			RepositoryItem repItem = getProfileRepositoryItem(pEditorInfo);
			if (repItem == null) {
				return null;
			}
			// Keyed by the name of the repository that holds the edited item, as in the user
			// directory tools lookup.
			profileTools = getProfileToolsRegistry().getProfileTools(repItem.getRepository().getRepositoryName());
		}
		return profileTools;
	}

	/**
	 * In the DAM environment call this method to return the correct profile tools
	 * service instance given the repository.
	 * 
	 * @param pRepository
	 *            - The User Profile Repository being manipulated.
	 * @return - The ProfileTools
	 */
	public ProfileTools getProfileTools(Repository pRepository) {
		ProfileTools profileTools = null;
		if (null != pRepository && null != mProfileToolsRegistry) {
			// Same lookup as above, keyed directly by the given repository's name.
			profileTools = getProfileToolsRegistry().getProfileTools(pRepository.getRepositoryName());
		}
		return profileTools;
	}

	/**
	 * Get the Profile RepositoryItem from the AssetEditorInfo
	 * 
	 * @param pEditorInfo
	 *            the asset editor info that could have the repository item for profile.
	 * @return the profile repository item, or null if it doesn't exist.
	 */
	public RepositoryItem getProfileRepositoryItem(AssetEditorInfo pEditorInfo) {
		RepositoryItem item = null;
		// pEditorInfo itself must be non-null; only the wrapper and its asset are checked here. A
		// non-null asset that is not a RepositoryItem fails the cast.
		if (pEditorInfo.getAssetWrapper() == null || pEditorInfo.getAssetWrapper().getAsset() == null) {
			return null;
		}
		item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
		return item;
	}

}
