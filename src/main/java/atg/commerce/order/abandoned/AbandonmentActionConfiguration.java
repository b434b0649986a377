/*
 * Holds the AbandonedOrderTools reference that the abandonment scenario actions read, set through
 * its property setter.
 */
package atg.commerce.order.abandoned;

import atg.nucleus.GenericService;

/** The components the abandonment scenario actions use. */
public class AbandonmentActionConfiguration extends GenericService
{
  private AbandonedOrderTools mAbandonedOrderTools;
  public AbandonedOrderTools getAbandonedOrderTools() { return mAbandonedOrderTools; }
  public void setAbandonedOrderTools(AbandonedOrderTools pTools) { mAbandonedOrderTools = pTools; }
}
