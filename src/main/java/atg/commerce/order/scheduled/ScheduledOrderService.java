/*
 * Places the orders of the scheduled orders that are due, each time the scheduler runs the task.
 * The handler's tools find the due items, and the handler processes each one; items that yield a
 * result are counted. The handler must be set before the first run.
 */
package atg.commerce.order.scheduled;

import atg.commerce.CommerceException;
import atg.repository.RepositoryItem;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;
import atg.service.scheduler.SchedulableService;

import java.util.Date;

/** On its schedule, places the orders of all scheduled orders that are due. */
public class ScheduledOrderService extends SchedulableService
{
  private ScheduledOrderHandler mScheduledOrderHandler;
  public ScheduledOrderHandler getScheduledOrderHandler() { return mScheduledOrderHandler; }
  public void setScheduledOrderHandler(ScheduledOrderHandler pHandler) { mScheduledOrderHandler = pHandler; }

  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
    // The same instant is used both to find the due orders and to process them.
    processDueScheduledOrders(new Date());
  }

  /** Places the due orders; returns how many were placed. */
  public int processDueScheduledOrders(Date pNow) {
    int placed = 0;
    try {
      for (RepositoryItem item : getScheduledOrderHandler().getScheduledOrderTools().findDueScheduledOrders(pNow)) {
        try {
          // Only a non-null result counts as placed. A failing item is logged and marked failed,
          // and the loop goes on to the next item.
          if (getScheduledOrderHandler().processScheduledOrder(item, pNow) != null)
            placed++;
        }
        catch (CommerceException e) {
          if (isLoggingError())
            logError("Scheduled order " + item.getRepositoryId() + " failed", e);
          getScheduledOrderHandler().getScheduledOrderTools().markScheduledOrderFailed(item);
        }
      }
    }
    catch (CommerceException e) {
      if (isLoggingError())
        logError(e);
    }
    return placed;
  }
}
