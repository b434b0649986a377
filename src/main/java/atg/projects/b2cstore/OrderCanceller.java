/*
 * Cancels an order by id. It loads the order through the order manager and accepts it only in one
 * of three states. It then sets the order to REMOVED with a detail note and writes it back with
 * updateOrder.
 */
package atg.projects.b2cstore;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.states.OrderStates;
import atg.nucleus.GenericService;

/**
 * Cancels orders for the store: a submitted order that has not shipped is marked removed and
 * saved; anything else is refused.
 */
public class OrderCanceller extends GenericService
{
  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  public void sendCancelOrder(String pOrderId) throws CommerceException {
    Order order = getOrderManager().loadOrder(pOrderId);
    int state = order.getState();
    // Only SUBMITTED, PROCESSING and PENDING_APPROVAL orders pass; any other state throws with the
    // state's name in the message, and the order is left unchanged.
    if (state != OrderStates.SUBMITTED && state != OrderStates.PROCESSING && state != OrderStates.PENDING_APPROVAL)
      throw new CommerceException("Order " + pOrderId + " cannot be cancelled in state "
                                  + new OrderStates().getStateString(state));
    // The order is saved only after both its state and detail are set; if updateOrder throws, the
    // info line is not logged.
    order.setState(OrderStates.REMOVED);
    order.setStateDetail("Cancelled by the customer");
    getOrderManager().updateOrder(order);
    if (isLoggingInfo())
      logInfo("Cancelled order " + pOrderId);
  }
}
