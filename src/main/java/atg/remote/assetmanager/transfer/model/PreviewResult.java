package atg.remote.assetmanager.transfer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents the result of a preview request.
 */
public class PreviewResult {
    /** Class version string */
    public static String CLASS_VERSION =
            "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/PreviewResult.java#2 $$Change: 768697 $";
    
    //Asset Type
    private String mAssetType;
	public String getAssetType() {
		return mAssetType;
	}
	public void setAssetType(String pAssetType) {
		this.mAssetType = pAssetType;
	}
    
	//Assets
    private List<AssetExport> mAssets = new ArrayList<AssetExport>();
	/**
	 * Read-only view of the internal list; additions must go through addAsset, addAssets or
	 * setAssets.
	 */
	public List<AssetExport> getAssets() {
		return Collections.unmodifiableList(mAssets);
	}
	/**
	 * Copies the elements into the existing list instead of keeping the caller's list; null leaves
	 * it empty.
	 */
	public void setAssets(List<AssetExport> pAssets) {
		mAssets.clear();
		if (pAssets != null) {
			mAssets.addAll(pAssets);
		}
	}
    
    /**
     * Default constructor.
     */
    public PreviewResult() {
        //do nothing
    }

    /**
     * Constructor that accepts asset type
     * @param pAssetType
     */
    public PreviewResult(String pAssetType) {
        this.mAssetType = pAssetType;
    }
    /**
     * Add a single asset
     *
     * @param pAsset
     */
    public void addAsset(AssetExport pAsset) {
        // Null assets are dropped so the list never holds null entries.
        if (null != pAsset) {
            this.mAssets.add(pAsset);
        }
    }

    /**
     * Add all assets provided
     *
     * @param pAssets
     */
    public void addAssets(List<AssetExport> pAssets) {
        if (null != pAssets) {
            this.mAssets.addAll(pAssets);
        }
    }
}
