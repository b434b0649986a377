/*
 * A commerce message that carries an action and the profile it concerns. The scheduled order id
 * and the order id are optional and are set after construction.
 */
package atg.commerce.order.scheduled;

import atg.commerce.messaging.CommerceMessageImpl;
import atg.repository.RepositoryItem;

/** Tells what happened to a scheduled order of a profile. */
public class ScheduledOrderMessage extends CommerceMessageImpl
{
  private ScheduledOrderAction mAction;
  private RepositoryItem mProfile;

  public ScheduledOrderMessage(ScheduledOrderAction pAction, RepositoryItem pProfile) {
    mAction = pAction;
    mProfile = pProfile;
    // The user id comes from the profile's repository id. With a null profile it stays unset.
    if (pProfile != null)
      setUserId(pProfile.getRepositoryId());
  }

  public ScheduledOrderAction getAction() { return mAction; }

  public RepositoryItem getProfile() { return mProfile; }

  private String mScheduledOrderId;
  public String getScheduledOrderId() { return mScheduledOrderId; }
  public void setScheduledOrderId(String pId) { mScheduledOrderId = pId; }

  private String mOrderId;
  public String getOrderId() { return mOrderId; }
  public void setOrderId(String pId) { mOrderId = pId; }

  public String getType() {
    // The type string is fixed to the class's full name.
    return "atg.commerce.order.scheduled.ScheduledOrderMessage";
  }
}
