/*
 * Servlet bean that acts on one item of a purchase list, named by the purchaselistId and
 * purchaseitemId request parameters. With action set to remove, in any letter case, it removes the
 * item. Otherwise it buys the item into the current shopping cart order under that order's first
 * shipping group, then saves the order. Success renders the output parameter; a CommerceException,
 * including the one thrown for a missing id, is logged and renders error with errorMsg set.
 */
package atg.projects.b2bstore.purchaselists;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.ShippingGroup;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Removes an item from a purchase list ("action" remove), or moves it to the shopping cart
 * (any other action); renders "output", or "error" with "errorMsg".
 */
public class PurchaselistItemDroplet extends DynamoServlet
{
  private PurchaselistManager mPurchaselistManager;
  public PurchaselistManager getPurchaselistManager() { return mPurchaselistManager; }
  public void setPurchaselistManager(PurchaselistManager pManager) { mPurchaselistManager = pManager; }

  private OrderHolder mShoppingCart;
  public OrderHolder getShoppingCart() { return mShoppingCart; }
  public void setShoppingCart(OrderHolder pShoppingCart) { mShoppingCart = pShoppingCart; }

  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    String listId = pRequest.getParameter("purchaselistId");
    String itemId = pRequest.getParameter("purchaseitemId");
    try {
      // Missing ids are reported through the same error path as failures from the manager.
      if (listId == null || itemId == null)
        throw new CommerceException("purchaselistId and purchaseitemId are required");
      if ("remove".equalsIgnoreCase(pRequest.getParameter("action")))
        getPurchaselistManager().removeItemFromGiftlist(listId, itemId);
      else {
        Order order = getShoppingCart().getCurrent();
        // The bought item always goes to the order's first shipping group.
        ShippingGroup sg = (ShippingGroup) order.getShippingGroups().get(0);
        getPurchaselistManager().buyItemFromGiftlist(listId, itemId, order, sg);
        // Saved after buying so the cart change is kept; a failure while saving also takes the
        // error path.
        getPurchaselistManager().getOrderManager().updateOrder(order);
      }
      pRequest.serviceLocalParameter("output", pRequest, pResponse);
    }
    catch (CommerceException e) {
      if (isLoggingError())
        logError(e);
      pRequest.setParameter("errorMsg", e.getMessage());
      pRequest.serviceLocalParameter("error", pRequest, pResponse);
    }
  }
}
