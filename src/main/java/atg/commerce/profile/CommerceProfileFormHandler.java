/*
 * Extends the profile form handler's login so that, after a successful login, the shopper's
 * current cart order is given to the logged-in profile. handleLogin runs the inherited login first
 * and only then calls postLoginUser. postLoginUser sets the order's profile id and, when the order
 * has already been saved, writes it back through the cart's order manager.
 */
package atg.commerce.profile;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.droplet.DropletException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userprofiling.ProfileFormHandler;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * The profile form handler of a store: a shopper who logs in keeps the cart filled before the
 * login, which from then on belongs to the logged-in profile (and is saved so, if it was saved
 * before).
 */
public class CommerceProfileFormHandler extends ProfileFormHandler
{
  private OrderHolder mShoppingCart;
  public OrderHolder getShoppingCart() { return mShoppingCart; }
  public void setShoppingCart(OrderHolder pShoppingCart) { mShoppingCart = pShoppingCart; }

  public boolean handleLogin(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // The return value is always the inherited login's result. A failed order update adds a form
    // exception but does not change it.
    boolean result = super.handleLogin(pRequest, pResponse);
    if (!getFormError())
      postLoginUser(pRequest, pResponse);
    return result;
  }

  /** Hands the shopper's cart, if it holds anything, to the profile that logged in. */
  protected void postLoginUser(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    OrderHolder cart = getShoppingCart();
    if (cart == null || cart.isCurrentEmpty() || getProfile() == null)
      return;
    Order order = cart.getCurrent();
    order.setProfileId(getProfile().getRepositoryId());
    try {
      // An order that was never saved keeps its new profile id in memory only, because the update
      // is made only for an existing order.
      if (cart.getOrderManager().orderExists(order.getId()))
        cart.getOrderManager().updateOrder(order);
    }
    catch (CommerceException e) {
      if (isLoggingError())
        logError("Cannot give order " + order.getId() + " to " + getProfile().getRepositoryId(), e);
      addFormException(new DropletException(e.getMessage(), e, "errorUpdatingOrder"));
    }
    if (isLoggingDebug())
      logDebug("Order " + order.getId() + " now belongs to " + order.getProfileId());
  }
}
