/*
 * Commerce item that keeps its sub-items in its own list, appended in call order with no null or
 * duplicate checks.
 */
package atg.commerce.order;

import java.util.ArrayList;
import java.util.List;

/** A commerce item made of sub-items (a configured product). */
public class ConfigurableCommerceItem extends CommerceItemImpl
{
  private List mCommerceItems = new ArrayList();

  /**
   * Returns the backing list itself, so changes made through it change this item.
   */
  public List getCommerceItems() { return mCommerceItems; }

  public void addCommerceItem(CommerceItem pCommerceItem) { mCommerceItems.add(pCommerceItem); }

  public int getCommerceItemCount() { return mCommerceItems.size(); }
}
