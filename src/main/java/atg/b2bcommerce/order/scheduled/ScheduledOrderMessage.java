package atg.b2bcommerce.order.scheduled;

import atg.repository.RepositoryItem;

/**
 * This is the message class which is generated when an event occurs on a scheduled order.
 *
 */
public class ScheduledOrderMessage extends atg.commerce.order.scheduled.ScheduledOrderMessage {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/scheduled/ScheduledOrderMessage.java#2 $$Change: 768806 $";

	/**
     * Construct a new message.
     * @param pAction	the action constant matched to this event
	 * @param pProfile	the profile repository item that this event is associated with
     */
    public ScheduledOrderMessage(atg.commerce.order.scheduled.ScheduledOrderAction pAction, RepositoryItem pProfile) {
    	// The action is typed as the base-class ScheduledOrderAction, so actions defined outside
    	// this package are accepted; both values reach the superclass unchanged.
    	super(pAction, pProfile);
    }
}
