package atg.b2bcommerce.order.scheduled;

/**
 * This component handles scheduled orders for the Business Commerce suites.
 *
 */
public class ScheduledOrderHandler extends atg.commerce.order.scheduled.ScheduledOrderHandler {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/ScheduledOrderHandler.java#2 $$Change: 768806 $";

}
