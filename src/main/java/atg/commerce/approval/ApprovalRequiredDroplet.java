/*
 * Page component that reads the order parameter and renders one of two open parameters according
 * to the order's state.
 */
package atg.commerce.approval;

import atg.commerce.order.Order;
import atg.commerce.states.OrderStates;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/** Renders "true" when the order given as "order" waits for approval, "false" otherwise. */
public class ApprovalRequiredDroplet extends DynamoServlet
{
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Order order = (Order) pRequest.getObjectParameter("order");
    // A missing order renders false, as does any state other than pending approval.
    boolean result = order != null && (order.getState() == OrderStates.PENDING_APPROVAL);
    pRequest.serviceLocalParameter(result ? "true" : "false", pRequest, pResponse);
  }
}
