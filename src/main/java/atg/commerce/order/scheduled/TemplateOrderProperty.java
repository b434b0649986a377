/*
 * Resolves the templateOrderId of a scheduled order to a loaded Order. A null id, a missing order
 * and any CommerceException from loading all give null.
 */
package atg.commerce.order.scheduled;

import atg.commerce.CommerceException;
import atg.repository.RepositoryItem;

/** The template order of a scheduled order, loaded through the order manager (null if gone). */
public class TemplateOrderProperty extends ComplexScheduledOrderProperty
{
  public Object getPropertyValue(RepositoryItem pScheduledOrder) {
    String id = (String) pScheduledOrder.getPropertyValue(ScheduledOrderConstants.TEMPLATE_ORDER_ID);
    try {
      // The tools reference must be set before this is called, as ScheduledOrderHandler does on
      // each call.
      if (id == null || !getScheduledOrderTools().getOrderManager().orderExists(id))
        return null;
      return getScheduledOrderTools().getOrderManager().loadOrder(id);
    }
    catch (CommerceException e) {
      return null;
    }
  }
}
