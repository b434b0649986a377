/*
 * Renders a fragment for the order whose id is passed in, choosing between an "output" and an
 * "error" open parameter. service reads the id, asks the OrderManager whether the order exists and
 * loads it. When security is on, it then compares the order's profile id with the id of the
 * profile resolved for the request. Every failure becomes a single message key, which is formatted
 * for the user's locale and handed to the "error" parameter as errorMsg.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;

/**
 * Droplet that looks up the order given by the "orderId" parameter and renders "output" with
 * it as "result", or "error" with "errorMsg". With security enabled, only the owner of the
 * order (the profile of the request) may see it.
 */
public class OrderLookup extends DynamoServlet
{
  public static final String ORDERID = "orderId";

  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  private boolean mEnableSecurity = true;
  public boolean isEnableSecurity() { return mEnableSecurity; }
  public void setEnableSecurity(boolean pEnableSecurity) { mEnableSecurity = pEnableSecurity; }

  private String mProfilePath = "/atg/userprofiling/Profile";
  public String getProfilePath() { return mProfilePath; }
  public void setProfilePath(String pPath) { mProfilePath = pPath; }

  /** The id of the profile of the request's session, or null. */
  protected String getCurrentProfileId(DynamoHttpServletRequest pRequest) {
    // The profile path is resolved per request, so each session sees its own profile. Anything
    // that isn't a repository item, including nothing, yields null, and null never equals an
    // order's profile id, so the security check fails.
    Object profile = pRequest.resolveName(getProfilePath());
    return profile instanceof RepositoryItem ? ((RepositoryItem) profile).getRepositoryId() : null;
  }

  protected Locale getUserLocale(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    // Falls back to the JVM default locale when the request carries no locale or the locale holds
    // none.
    if (pRequest.getRequestLocale() != null && pRequest.getRequestLocale().getLocale() != null)
      return pRequest.getRequestLocale().getLocale();
    return Locale.getDefault();
  }

  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    String orderId = pRequest.getParameter(ORDERID);
    String error = null;
    Order order = null;
    if (orderId == null)
      error = "NoParamSpecified";
    else {
      try {
        // orderExists is asked first because OrderManager.loadOrder throws for a missing order;
        // with the check, a missing order leaves order null and maps to NoSuchOrder.
        if (getOrderManager().orderExists(orderId))
          order = getOrderManager().loadOrder(orderId);
        if (order == null)
          error = "NoSuchOrder";
        else if (isEnableSecurity() && !order.getProfileId().equals(getCurrentProfileId(pRequest)))
          error = "NoPermissionForOrder";
      }
      catch (CommerceException e) {
        if (isLoggingError())
          logError(e);
        // Repository failures are logged only when error logging is on, and the user sees only the
        // generic key.
        error = "GeneralError";
      }
    }
    // Exactly one of the two open parameters is rendered; the return keeps "output" from running
    // after "error".
    if (error != null) {
      pRequest.setParameter("errorMsg", OrderUserMessage.format(error, getUserLocale(pRequest, pResponse)));
      pRequest.serviceLocalParameter("error", pRequest, pResponse);
      return;
    }
    pRequest.setParameter("result", order);
    pRequest.serviceLocalParameter("output", pRequest, pResponse);
  }
}
