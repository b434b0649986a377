/*
 * Holds the shopper's working order and an agent's return request, relying on OrderManager to
 * create and delete orders. The current order is made lazily on its first read. It can be replaced
 * directly or dropped by deleteOrder.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.nucleus.GenericService;
import atg.userprofiling.Profile;

/**
 * The shopping cart of a session: the shopper's current order, made when first asked for.
 */
public class OrderHolder extends GenericService
{
  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  private Profile mProfile;
  public Profile getProfile() { return mProfile; }
  public void setProfile(Profile pProfile) { mProfile = pProfile; }

  private Order mCurrent;

  private atg.commerce.csr.returns.ReturnRequest mReturnRequest;
  /** The return or exchange the agent is working on for this session, if any. */
  public atg.commerce.csr.returns.ReturnRequest getReturnRequest() { return mReturnRequest; }
  public void setReturnRequest(atg.commerce.csr.returns.ReturnRequest pReturnRequest) { mReturnRequest = pReturnRequest; }

  /** The current order, created for the profile if there is none. */
  public Order getCurrent() {
    // Without an OrderManager no order is made and null is returned; a null profile creates an
    // order with a null profile id.
    if (mCurrent == null && getOrderManager() != null) {
      try {
        mCurrent = getOrderManager().createOrder(getProfile() == null ? null : getProfile().getRepositoryId());
      }
      catch (CommerceException e) {
        // A failed creation is logged and null is returned; the field stays null, so the next call
        // tries again.
        if (isLoggingError())
          logError("Cannot create the current order", e);
      }
    }
    return mCurrent;
  }

  public void setCurrent(Order pCurrent) { mCurrent = pCurrent; }

  public boolean isCurrentEmpty() {
    // Reads the field directly, so it never triggers creation; an order not yet made counts as
    // empty.
    return mCurrent == null || mCurrent.getCommerceItemCount() == 0;
  }

  /** Deletes a saved order of the shopper; the current one is dropped if it is that order. */
  public void deleteOrder(String pOrderId) {
    // Cleared first, so the holder drops the order even when no stored order exists or deletion
    // fails.
    if (mCurrent != null && mCurrent.getId().equals(pOrderId))
      mCurrent = null;
    try {
      if (getOrderManager() != null && getOrderManager().orderExists(pOrderId))
        getOrderManager().deleteOrder(pOrderId);
    }
    catch (CommerceException e) {
      if (isLoggingError())
        logError("Cannot delete order " + pOrderId, e);
    }
  }
}
