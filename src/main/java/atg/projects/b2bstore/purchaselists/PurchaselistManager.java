/*
 * Exposes the inherited gift-list move-to-cart removal flag under a purchase-list property name,
 * so either name sets the same setting.
 */
package atg.projects.b2bstore.purchaselists;

import atg.commerce.gifts.GiftlistManager;

/**
 * <strong>Description:</strong><br>
 * PurchaselistManager component is derived from the GiftlistManager.
 * Functionality exactly same as for GiftlistManager.
 */
public class PurchaselistManager extends GiftlistManager {

	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/projects/b2bstore/purchaselists/PurchaselistManager.java#2 $$Change: 768796 $";

	/**
	 * Reads the inherited gift-list flag; no separate field is kept.
	 */
	public boolean isRemoveItemFromPurchaseListOnMoveToCart() {
		return isRemoveItemFromGiftlistOnMoveToCart();
	}

	/**
	 * Writes through the inherited gift-list setter, so both property names share one value.
	 */
	public void setRemoveItemFromPurchaseListOnMoveToCart(
			final boolean pRemoveItemFromPurchaseListOnMoveToCart) {
		setRemoveItemFromGiftlistOnMoveToCart(pRemoveItemFromPurchaseListOnMoveToCart);
	}

}
