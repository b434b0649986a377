package atg.b2bcommerce.order.scheduled;

/**
 * This class is an enumeration of the actions that may be performed on a scheduled order.
 * Each action consists of a name and an integer value.
 *
 */
public class ScheduledOrderAction extends atg.commerce.order.scheduled.ScheduledOrderAction {

	/**
	 * Class version string
	 */
	public static final String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/ScheduledOrderAction.java#2 $$Change: 768806 $";

	/**
	 * This constructor is protected so that instances are only created
	 * within the enumeration's class hierarchy.
	 * @param pName the name of the action
	 * @param pIntValue the integer value of the action
	 */
	protected ScheduledOrderAction(String pName, int pIntValue) {
		// All state lives in the superclass; this class adds no fields, so the name and integer
		// value passed here alone identify the action.
		super(pName, pIntValue);
	}
}
