/*
 * A plain serializable holder of a FilteredCommerceItem and a long unit count, both set through
 * setters with no checks.
 */
package atg.commerce.pricing;

import java.io.Serializable;

/** An item that met a promotion's condition, and how many of its units take the discount. */
public class QualifiedItem implements Serializable
{
  private FilteredCommerceItem mItem;
  public FilteredCommerceItem getItem() { return mItem; }
  public void setItem(FilteredCommerceItem pItem) { mItem = pItem; }

  private long mQuantity;
  public long getQuantity() { return mQuantity; }
  public void setQuantity(long pQuantity) { mQuantity = pQuantity; }
}
