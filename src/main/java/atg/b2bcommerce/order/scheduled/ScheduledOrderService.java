package atg.b2bcommerce.order.scheduled;

/**
 * This is the base class for scheduled order service components.
 *
 */
public class ScheduledOrderService
	extends atg.commerce.order.scheduled.ScheduledOrderService {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/ScheduledOrderService.java#2 $$Change: 768806 $";
}
