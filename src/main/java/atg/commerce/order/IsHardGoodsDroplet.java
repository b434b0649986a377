/*
 * Page servlet that checks the order parameter for hard goods and renders its true or false open
 * parameter accordingly.
 */
package atg.commerce.order;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Renders its "true" parameter when the order given as "order" has a hard goods shipping group
 * holding items, its "false" parameter otherwise.
 */
public class IsHardGoodsDroplet extends DynamoServlet
{
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Order order = (Order) pRequest.getObjectParameter("order");
    boolean hardGoods = false;
    // A missing order renders false, and a hard goods group with no item relationships does not
    // count.
    if (order != null) {
      for (Object o : order.getShippingGroups()) {
        ShippingGroup sg = (ShippingGroup) o;
        if (sg instanceof HardgoodShippingGroup && sg.getCommerceItemRelationshipCount() > 0)
          hardGoods = true;
      }
    }
    // Exactly one of the two parameters is rendered per request.
    pRequest.serviceLocalParameter(hardGoods ? "true" : "false", pRequest, pResponse);
  }
}
