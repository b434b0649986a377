package atg.remote.userprofiling.editor.service;

import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetServiceImpl;
import atg.remote.userprofiling.common.ProfileUtils;
import atg.repository.RepositoryItem;

/**
 * This class extends the RepositoryAssetServiceImpl class. It is created for common
 * profile pipeline operations on the user profile repository.
 */
public class UserAssetService extends RepositoryAssetServiceImpl {

	public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/UserAssetService.java#2 $$Change: 791340 $";

	/**
	 * @param pEditorInfo
	 * @return AssetState
	 * 
	 * creates the AssetState objects
	 */
	@Override
	public AssetState createAssetState(AssetEditorInfo pEditorInfo) {
		AssetState state = super.createAssetState(pEditorInfo);
		// Returns null whenever the asset wrapper is missing, even if super built a state.
		if (state == null || pEditorInfo.getAssetWrapper() == null) {
			return null;
		}
		if (!(pEditorInfo.getAssetWrapper().getAsset() instanceof RepositoryItem)) {
			// Assets that are not repository items keep the display name set by super.
			return state;
		}
		RepositoryItem item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
		// Profiles are shown by user name rather than by the default display name.
		state.setDisplayName(ProfileUtils.getUserName(item));
		return state;
	}

}
