/*
 * Subclasses supply the parser for one schedule notation. The shared getPropertyValue reads the
 * item's stored schedule text and hands it to that parser.
 */
package atg.commerce.order.scheduled;

import atg.repository.RepositoryItem;
import atg.service.scheduler.Schedule;

/** The schedule of a scheduled order, read from its stored schedule text. */
public abstract class ScheduleProperty extends ComplexScheduledOrderProperty
{
  /** The schedule the text describes, or null if this kind of property does not read it. */
  public abstract Schedule parseSchedule(String pText);

  public Object getPropertyValue(RepositoryItem pScheduledOrder) {
    // The stored value must be a String or the cast fails. A missing text reaches the parser as
    // null.
    return parseSchedule((String) pScheduledOrder.getPropertyValue(ScheduledOrderConstants.SCHEDULE));
  }
}
