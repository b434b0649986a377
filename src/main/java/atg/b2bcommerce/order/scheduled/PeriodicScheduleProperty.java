package atg.b2bcommerce.order.scheduled;

/**
 * This component represents a property on a scheduled order whose value represents a scheduling
 * period.
 *
 * @beaninfo
 *  description: Represents an property whose value represents a scheduling period.
 *
 */
public class PeriodicScheduleProperty extends atg.commerce.order.scheduled.PeriodicScheduleProperty {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/PeriodicScheduleProperty.java#2 $$Change: 768806 $";
}
