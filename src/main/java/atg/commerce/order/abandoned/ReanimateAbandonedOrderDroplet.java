/*
 * A droplet that reanimates the abandoned order named by the request's order id parameter. If
 * asked, it first updates that order's last-updated time. Both calls run inside one transaction
 * demarcated with REQUIRED mode. On success it renders the "output" open parameter. Any exception
 * instead puts its text into "errorMsg" and renders "error". The finally block always ends the
 * transaction and wraps a failure to end it in a ServletException.
 */
package atg.commerce.order.abandoned;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This class is an implemented droplet that calls
 * AbandonedOrderTools.reanimateAbandonedOrder
 * 
 * 
 */
public class ReanimateAbandonedOrderDroplet extends AbandonmentDroplet {

  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/abandoned/ReanimateAbandonedOrderDroplet.java#2 $$Change: 768796 $";

  //---------------------------------------------
  /**
   * service method
   * 
   * @param pRequest
   *            a <code>DynamoHttpServletRequest</code> value
   * @param pResponse
   *            a <code>DynamoHttpServletResponse</code> value
   * @exception IOException
   *                if an error occurs
   * @exception ServletException
   *                if an error occurs
   */
  @Override
  public void service(DynamoHttpServletRequest pRequest,
      DynamoHttpServletResponse pResponse) throws ServletException, IOException {

    TransactionDemarcation td = new TransactionDemarcation();

    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      String orderId = pRequest.getParameter(AbandonmentDroplet.ORDER_ID);

      String setLastUpdated = pRequest
          .getParameter(AbandonmentDroplet.SET_LAST_UPDATED);

      // Only a case-insensitive "true" triggers the update: "TRUE" runs it, while "yes" or a
      // missing parameter skips it.
      if ((setLastUpdated != null) && setLastUpdated.equalsIgnoreCase("true")) {
        getAbandonedOrderTools().setLastUpdated(orderId);
      }

      // The id is passed exactly as read, which is null when the parameter is absent.
      getAbandonedOrderTools().reanimateAbandonedOrder(orderId);

      pRequest.serviceLocalParameter("output", pRequest, pResponse);
    } catch (Exception e) {
      // Because Exception is caught, a failure in begin, in either tool call or while rendering
      // "output" all end in the "error" branch.
      String errMsg = e.toString();
      pRequest.setParameter("errorMsg", errMsg);
      pRequest.serviceLocalParameter("error", pRequest, pResponse);
    } finally {
      try {
        td.end();
      } catch (TransactionDemarcationException tde) {
        throw (new ServletException(tde));
      }
    }
  }
}
