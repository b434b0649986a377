package atg.b2bcommerce.order.purchase;

/**
 * Subclasses the atg.commerce invoice request initializer and overrides nothing, so all of its
 * initialization logic comes from the parent class.
 */
public class InvoiceRequestInitializer extends atg.commerce.order.purchase.InvoiceRequestInitializer {
	/**
	 * The class version string.
	 */
	// ------------------------------------
	public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/purchase/InvoiceRequestInitializer.java#2 $$Change: 768806 $";

}
