package atg.b2bcommerce.order.scheduled;

/**
 * This component represents a property on a scheduled order whose value represents a date.
 *
 * @beaninfo
 *  description: Represents an order property whose value is a date.
 *
 */
public class DateProperty extends atg.commerce.order.scheduled.DateProperty {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/DateProperty.java#2 $$Change: 768806 $";
}
