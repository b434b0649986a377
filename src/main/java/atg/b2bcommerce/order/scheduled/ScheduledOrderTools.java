package atg.b2bcommerce.order.scheduled;

/**
 * This component provides tools for the repository management of 
 * scheduled order instances.
 * 
 */
public class ScheduledOrderTools extends atg.commerce.order.scheduled.ScheduledOrderTools {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/ScheduledOrderTools.java#2 $$Change: 768806 $";
}
