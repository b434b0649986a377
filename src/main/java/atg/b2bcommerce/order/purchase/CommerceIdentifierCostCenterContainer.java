package atg.b2bcommerce.order.purchase;

/**
 * Extends the atg.commerce interface for containers of commerce identifier cost centers and adds
 * only an implicitly public static final string.
 */
public interface CommerceIdentifierCostCenterContainer extends
		atg.commerce.order.purchase.CommerceIdentifierCostCenterContainer {
	/**
	 * The class version string.
	 */
	String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/purchase/CommerceIdentifierCostCenterContainer.java#2 $$Change: 768806 $";
}
