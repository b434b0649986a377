package atg.b2bcommerce.order.scheduled;

/**
 * A base class for all ScheduleProperty classes which identify a property used in a schedule used to deterimine
 * when a scheduled order is to be processed.
 * 
 * @beaninfo
 *    description: A base class for all ScheduleProperty classes which identify a property used in 
 *   				a schedule used to deterimine when a scheduled order is to be processed.
 *
 */
public abstract class ScheduleProperty extends atg.commerce.order.scheduled.ScheduleProperty {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/ScheduleProperty.java#2 $$Change: 768806 $";
}
