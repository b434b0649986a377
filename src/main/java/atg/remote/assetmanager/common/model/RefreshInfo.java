/*
 * Carries what a client needs in order to refresh its assets. It holds a map from a string key to
 * AssetChangeDetails, plus a flag asking for a full refresh instead.
 */
package atg.remote.assetmanager.common.model;

import java.util.HashMap;
import java.util.Map;

public class RefreshInfo {
	
public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/RefreshInfo.java#2 $$Change: 768697 $";

	private Map<String, AssetChangeDetails> mAssetChangeDetailsMap;
	public void setAssetChangeDetailsMap(Map<String, AssetChangeDetails> pAssetChangeDetailsMap) {
		mAssetChangeDetailsMap = pAssetChangeDetailsMap;
	}
	public Map<String, AssetChangeDetails> getAssetChangeDetailsMap() {
		// The map is created the first time it is asked for, so this getter never returns null,
		// even after setAssetChangeDetailsMap(null).
		if (mAssetChangeDetailsMap == null) {
			mAssetChangeDetailsMap = new HashMap<String, AssetChangeDetails>();
		}
		return mAssetChangeDetailsMap;
	}
	
	/**
	 * This is false unless it is set, so by default only the assets in the map are refreshed.
	 */
	private boolean mNeedFullRefresh = false;
	public void setNeedFullRefresh(boolean pNeedFullRefresh) {
		mNeedFullRefresh = pNeedFullRefresh;
	}
	public boolean getNeedFullRefresh() {
		return mNeedFullRefresh;
	}
}
