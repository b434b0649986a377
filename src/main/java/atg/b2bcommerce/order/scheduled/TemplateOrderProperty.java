package atg.b2bcommerce.order.scheduled;

/**
 * This class represents a property type for template orders in a scheduled order instance.
 *
 */
public class TemplateOrderProperty extends atg.commerce.order.scheduled.TemplateOrderProperty {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/TemplateOrderProperty.java#2 $$Change: 768806 $";
}
