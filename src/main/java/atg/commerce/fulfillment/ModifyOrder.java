/*
 * Serializable body of the ModifyOrder JMS object message, which ProcLoadModifiedOrder reads.
 */
package atg.commerce.fulfillment;

import java.io.Serializable;

/**
 * The message asking a fulfiller to change an order: the order's id and the modifications to
 * make (for example a ShippingGroupUpdate telling that shipping groups were handed over).
 */
public class ModifyOrder implements Serializable
{
  /**
   * Compared with the message's JMS type in FulfillerSystem.receiveMessage to route the message to
   * the modification handler.
   */
  public static final String TYPE = "atg.commerce.fulfillment.ModifyOrder";

  private String mOrderId;
  public String getOrderId() { return mOrderId; }
  public void setOrderId(String pOrderId) { mOrderId = pOrderId; }

  private Modification[] mModifications;
  public Modification[] getModifications() { return mModifications; }
  public void setModifications(Modification[] pModifications) { mModifications = pModifications; }
}
