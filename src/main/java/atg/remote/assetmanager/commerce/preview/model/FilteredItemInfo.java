/*
 * Bean for one order item reported by an evaluation stage, with its display name, asset id and
 * URI, quantity and a message; QualifyingItemInfo extends it with a remaining quantity.
 */
package atg.remote.assetmanager.commerce.preview.model;

public class FilteredItemInfo {
	
	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/commerce/preview/model/FilteredItemInfo.java#2 $$Change: 791340 $";

	public FilteredItemInfo() {
	}

	private String mDisplayName;
	private String mAssetId;
	private String mAssetURI;
	/**
	 * Defaults to 0 until set; the setter stores any int without a range check.
	 */
	private int mQuantity;
	private String mMessage;


	/**
	 * @beaninfo display: true
	 */
	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String pDisplayName) {
		mDisplayName = pDisplayName;
	}

	/**
	 * @beaninfo key: true
	 */
	public String getAssetId() {
		return mAssetId;
	}

	public void setAssetId(String pAssetId) {
		mAssetId = pAssetId;
	}

	/**
	 * @beaninfo key: true
	 */
	public String getAssetURI() {
		return mAssetURI;
	}

	public void setAssetURI(String pAssetURI) {
		mAssetURI = pAssetURI;
	}
	
	public int getQuantity() {
		return mQuantity;
	}
	
	public void setQuantity(int pQuantity) {
		mQuantity = pQuantity;
	}

	public String getMessage() {
		return mMessage;
	}
	
	public void setMessage(String pMessage) {
		mMessage = pMessage;
	}
}
