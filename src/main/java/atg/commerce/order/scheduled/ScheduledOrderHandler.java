/*
 * Called once for each due scheduled order by the scheduled service. It loads the template through
 * TemplateOrderProperty, copies it through ScheduledOrderTools, and checks the copy out with the
 * order manager's processOrder. It then records either the run or the failure on the scheduled
 * order item.
 */
package atg.commerce.order.scheduled;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.Arrays;
import java.util.Date;

/**
 * Places the order of a due scheduled order: a new order from its template, checked out; the
 * scheduled order then moves to its next run, or to the error state if checkout failed.
 */
public class ScheduledOrderHandler extends GenericService
{
  private ScheduledOrderTools mScheduledOrderTools;
  public ScheduledOrderTools getScheduledOrderTools() { return mScheduledOrderTools; }
  public void setScheduledOrderTools(ScheduledOrderTools pTools) { mScheduledOrderTools = pTools; }

  /**
   * One instance is reused for every call. Its tools reference is reset at the start of each call,
   * so it always follows the handler's configured tools.
   */
  private TemplateOrderProperty mTemplateOrderProperty = new TemplateOrderProperty();

  /** Returns the order placed, or null when none could be. */
  public Order processScheduledOrder(RepositoryItem pScheduledOrder, Date pNow) throws CommerceException {
    mTemplateOrderProperty.setScheduledOrderTools(getScheduledOrderTools());
    Order template = (Order) mTemplateOrderProperty.getPropertyValue(pScheduledOrder);
    // A missing id, a deleted order and a loading failure all give null here. Each of them puts
    // the scheduled order in error, so the due query no longer finds it.
    if (template == null) {
      if (isLoggingError())
        logError("Scheduled order " + pScheduledOrder.getRepositoryId() + " has no template order");
      getScheduledOrderTools().markScheduledOrderFailed(pScheduledOrder);
      return null;
    }
    Order order = getScheduledOrderTools().createOrderFromTemplate(template);
    PipelineResult result = getScheduledOrderTools().getOrderManager().processOrder(order);
    // Checkout errors come back in the pipeline result, not as exceptions. On error the copy is
    // not added to the placed orders, and nextScheduledRun keeps its old value.
    if (result.hasErrors()) {
      if (isLoggingError())
        logError("The order of scheduled order " + pScheduledOrder.getRepositoryId() + " failed: "
                 + Arrays.toString(result.getErrors()));
      getScheduledOrderTools().markScheduledOrderFailed(pScheduledOrder);
      return null;
    }
    // Only a successful checkout moves the next run on, and the new time is computed from pNow.
    getScheduledOrderTools().recordScheduledRun(pScheduledOrder, order.getId(), pNow);
    return order;
  }
}
