package atg.b2bcommerce.order.scheduled;

/**
 * This class holds constants used by the classes of the scheduled ordering subsystem.
 *
 */
public class ScheduledOrderConstants extends atg.commerce.order.scheduled.ScheduledOrderConstants {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/ScheduledOrderConstants.java#2 $$Change: 768806 $";
}
