package atg.b2bcommerce.order.scheduled;

/**
 * This is an abstract base class for those scheduled order property classes where the property's value, or parts
 * of the property's value, are more complex than a single property value.
 *
 */
public abstract class ComplexScheduledOrderProperty extends atg.commerce.order.scheduled.ComplexScheduledOrderProperty {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/ComplexScheduledOrderProperty.java#2 $$Change: 768806 $";
}
