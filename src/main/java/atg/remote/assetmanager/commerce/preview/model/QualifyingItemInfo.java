/*
 * Filtered item info that also records how much of the item's quantity remains, an int starting at
 * 0 and stored without checks.
 */
package atg.remote.assetmanager.commerce.preview.model;

public class QualifyingItemInfo extends FilteredItemInfo {
	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/commerce/preview/model/QualifyingItemInfo.java#2 $$Change: 791340 $";

	public QualifyingItemInfo() {
	}

	private int mQuantityRemaining;

	/**
	 * @beaninfo display: true
	 */
	public int getQuantityRemaining() {
		return mQuantityRemaining;
	}
	
	public void setQuantityRemaining(int pQuantityRemaining) {
		mQuantityRemaining = pQuantityRemaining;
	}
}
