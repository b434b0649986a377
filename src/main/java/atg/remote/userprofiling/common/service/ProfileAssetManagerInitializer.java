package atg.remote.userprofiling.common.service;

import atg.remote.assetmanager.common.model.AssetManagerState;
import atg.remote.assetmanager.common.service.AssetManagerInitializer;

/**
 * An ProfileAssetManagerInitializer disables preview related settings of the asset manager.
 */
public class ProfileAssetManagerInitializer extends AssetManagerInitializer {

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/common/service/ProfileAssetManagerInitializer.java#2 $$Change: 791340 $";

    /**
     * The asset manager is configured to disable preview functionality.
     */
    protected void configurePreview(AssetManagerState pAssetManagerState) {
        // Overrides the inherited preview setup, so this initializer always leaves the asset
        // manager state with preview turned off.
        pAssetManagerState.setPreviewEnabled(false);
    }
}
