/*
 * Backs a single submit action. The request first sets the name and schedule, then
 * handleCreateScheduledOrder checks the cart, asks ScheduledOrderTools to store the scheduled
 * order, and redirects. Failures become form exceptions with the code emptyOrder or
 * invalidSchedule, and checkFormRedirect picks the error URL when any are present.
 */
package atg.commerce.order.scheduled;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Form handler with which a buyer turns the cart into a recurring order: the current order
 * becomes the template of a scheduled order named scheduledOrderName that the scheduled order
 * service places again on the schedule given ("every 7 days"); the cart then starts afresh.
 */
public class ScheduledOrderFormHandler extends GenericFormHandler
{
  private ScheduledOrderTools mScheduledOrderTools;
  public ScheduledOrderTools getScheduledOrderTools() { return mScheduledOrderTools; }
  public void setScheduledOrderTools(ScheduledOrderTools pTools) { mScheduledOrderTools = pTools; }

  private OrderHolder mShoppingCart;
  public OrderHolder getShoppingCart() { return mShoppingCart; }
  public void setShoppingCart(OrderHolder pShoppingCart) { mShoppingCart = pShoppingCart; }

  private String mScheduledOrderName;
  public String getScheduledOrderName() { return mScheduledOrderName; }
  public void setScheduledOrderName(String pName) { mScheduledOrderName = pName; }

  private String mSchedule;
  public String getSchedule() { return mSchedule; }
  public void setSchedule(String pSchedule) { mSchedule = pSchedule; }

  /**
   * Set only on success. After a failed submission it still holds the value from any earlier
   * submission on the same handler.
   */
  private String mScheduledOrderId;
  /** The id of the scheduled order made by the last submission. */
  public String getScheduledOrderId() { return mScheduledOrderId; }

  private String mCreateScheduledOrderSuccessURL;
  public String getCreateScheduledOrderSuccessURL() { return mCreateScheduledOrderSuccessURL; }
  public void setCreateScheduledOrderSuccessURL(String pURL) { mCreateScheduledOrderSuccessURL = pURL; }

  private String mCreateScheduledOrderErrorURL;
  public String getCreateScheduledOrderErrorURL() { return mCreateScheduledOrderErrorURL; }
  public void setCreateScheduledOrderErrorURL(String pURL) { mCreateScheduledOrderErrorURL = pURL; }

  public boolean handleCreateScheduledOrder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Order order = getShoppingCart().getCurrent();
    // A null or empty cart stops here: nothing is stored, and the redirect goes to the error URL.
    if (order == null || order.getCommerceItemCount() == 0)
      addFormException(new DropletException("The cart is empty", "emptyOrder"));
    else {
      try {
        // When no name is submitted, the order id names the scheduled order.
        String name = getScheduledOrderName() != null ? getScheduledOrderName() : order.getId();
        // Any CommerceException from schedule parsing, the order update or the repository ends up
        // in the catch below, and then the cart is left as it was.
        RepositoryItem scheduled = getScheduledOrderTools().createScheduledOrder(name, order, getSchedule());
        mScheduledOrderId = scheduled.getRepositoryId();
        // The current order is cleared only after the store has succeeded, which detaches the
        // template order from the cart. On failure this line is skipped and the cart keeps the
        // order.
        getShoppingCart().setCurrent(null);
      }
      catch (CommerceException e) {
        if (isLoggingError())
          logError(e);
        // Every CommerceException is reported with the invalidSchedule code, not only one caused
        // by a bad schedule.
        addFormException(new DropletException(e.getMessage(), e, "invalidSchedule"));
      }
    }
    // Reached on every path. The error URL is used when form exceptions are present, and the
    // success URL otherwise.
    return checkFormRedirect(getCreateScheduledOrderSuccessURL(), getCreateScheduledOrderErrorURL(), pRequest, pResponse);
  }
}
