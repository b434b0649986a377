/*
 * Message texts used in fulfillment log entries and exceptions.
 */
package atg.commerce.fulfillment;

/** Messages of the fulfillment package. */
public class Constants
{
  public static final String HARDGOOD_SHIPPER_DESCRIPTION = "Ships the pending shipping groups of {0}";
  public static final String ORDER_IS_NULL = "The order is null";
  public static final String SCHEDULER_NOT_SET = "The scheduler property is not set";
  public static final String SHIPPING_GROUP_NOT_PENDING_SHIPMENT = "The shipping group is not pending shipment";
  /**
   * Filled in by verifyOrderFulfillment with MessageFormat, where {0} is the order id.
   */
  public static final String ORDER_NOT_SUBMITTED = "The order {0} is not submitted";
}
