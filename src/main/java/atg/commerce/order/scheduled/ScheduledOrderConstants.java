/*
 * String keys shared by the tools, the handler and the properties. They cover the item descriptor,
 * the property names the code reads and writes, and the three values of the state property.
 */
package atg.commerce.order.scheduled;

/** Names of the scheduled order item and its properties, and its states. */
public class ScheduledOrderConstants
{
  public static final String SCHEDULED_ORDER_ITEM_DESCRIPTOR = "scheduledOrder";
  public static final String NAME = "name";
  public static final String PROFILE_ID = "profileId";
  public static final String TEMPLATE_ORDER_ID = "templateOrderId";
  public static final String SCHEDULE = "schedule";
  public static final String NEXT_SCHEDULED_RUN = "nextScheduledRun";
  public static final String LAST_SCHEDULED_RUN = "lastScheduledRun";
  public static final String STATE = "state";
  /**
   * The list of placed order ids is stored under clonedOrderIds, which differs from the constant's
   * own name.
   */
  public static final String CLONED_ORDERS = "clonedOrderIds";

  /**
   * Only active items are found when due. A failed run sets the error state, which takes the item
   * out of that query.
   */
  public static final String STATE_ACTIVE = "active";
  public static final String STATE_INACTIVE = "inactive";
  public static final String STATE_ERROR = "error";
}
