/*
 * Base class of derived scheduled-order values. Each subclass computes one value from a stored
 * item in getPropertyValue. Subclasses that use the tools reference need it set before they are
 * called.
 */
package atg.commerce.order.scheduled;

import atg.repository.RepositoryItem;

/** A value of a scheduled order worked out from (and written back to) its stored properties. */
public abstract class ComplexScheduledOrderProperty
{
  private ScheduledOrderTools mScheduledOrderTools;
  public ScheduledOrderTools getScheduledOrderTools() { return mScheduledOrderTools; }
  public void setScheduledOrderTools(ScheduledOrderTools pTools) { mScheduledOrderTools = pTools; }

  public abstract Object getPropertyValue(RepositoryItem pScheduledOrder);
}
