package atg.commerce.fulfillment;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.states.OrderStates;
import atg.commerce.states.ShippingGroupStates;

import java.util.Date;

/** The fulfiller of hard goods: records that a shipping group has left the warehouse. */
public class HardgoodFulfiller extends InventoryFulfiller
{
  /**
   * Marks the shipping group shipped (now), and the order done once all its groups have
   * shipped, and saves the order.
   */
  public void shippingGroupHasShipped(String pOrderId, String pShippingGroupId) {
    try {
      Order order = getOrderManager().loadOrder(pOrderId);
      ShippingGroup sg = order.getShippingGroup(pShippingGroupId);
      if (sg.getState() != ShippingGroupStates.PENDING_SHIPMENT) {
        if (isLoggingError())
          logError(Constants.SHIPPING_GROUP_NOT_PENDING_SHIPMENT + ": " + pShippingGroupId);
        return;
      }
      sg.setState(ShippingGroupStates.NO_PENDING_ACTION);
      sg.setActualShipDate(new Date());
      boolean allShipped = true;
      for (Object o : order.getShippingGroups())
        allShipped &= ((ShippingGroup) o).getState() == ShippingGroupStates.NO_PENDING_ACTION;
      if (allShipped)
        order.setState(OrderStates.NO_PENDING_ACTION);
      getOrderManager().updateOrder(order);
    }
    catch (CommerceException e) {
      if (isLoggingError())
        logError(e);
    }
  }
}
