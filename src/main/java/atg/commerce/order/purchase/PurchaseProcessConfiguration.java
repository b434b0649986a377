/*
 * Configured service that holds two references the purchase helpers read: the shopper's order
 * holder and the order manager. It does no work itself, and both stay null until their setters are
 * called.
 */
package atg.commerce.order.purchase;

import atg.commerce.order.OrderHolder;
import atg.commerce.order.OrderManager;
import atg.nucleus.GenericService;

/** The components that the purchase process helpers share. */
public class PurchaseProcessConfiguration extends GenericService
{
  private OrderHolder mShoppingCart;
  public OrderHolder getShoppingCart() { return mShoppingCart; }
  public void setShoppingCart(OrderHolder pShoppingCart) { mShoppingCart = pShoppingCart; }

  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }
}
