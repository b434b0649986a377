package atg.b2bcommerce.order.purchase;

/**
 * Subclasses the atg.commerce cost center form handler, inheriting all of its form handling and
 * adding only a static string.
 */
public class CostCenterFormHandler extends atg.commerce.order.purchase.CostCenterFormHandler {
	/**
	 * The class version string.
	 */
	public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/purchase/CostCenterFormHandler.java#2 $$Change: 768806 $";
}
