package atg.b2bcommerce.order.scheduled;

/**
 * This is a component representation of a schedule property whose value is a calendar-based schedule.
 *
 * @beaninfo
 *  description: Represents a schedule property whose value represents a calendar-based
 *				 schedule.
 *
 */
public class CalendarScheduleProperty extends atg.commerce.order.scheduled.CalendarScheduleProperty {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/CalendarScheduleProperty.java#2 $$Change: 768806 $";
}
