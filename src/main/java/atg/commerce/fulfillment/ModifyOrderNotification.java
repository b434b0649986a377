package atg.commerce.fulfillment;

/** The message telling which modifications of an order were made, and with what status. */
public class ModifyOrderNotification extends ModifyOrder
{
  public static final String TYPE = "atg.commerce.fulfillment.ModifyOrderNotification";
}
