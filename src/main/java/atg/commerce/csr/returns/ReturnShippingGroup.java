/*
 * Pairs one shipping group of the order with the return items it shipped; the item list starts
 * empty, has no setter and is filled through its getter.
 */
package atg.commerce.csr.returns;

import atg.commerce.order.ShippingGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A shipping group of the original order with the return items that it had shipped. */
public class ReturnShippingGroup implements Serializable
{
  private ShippingGroup mShippingGroup;
  public ShippingGroup getShippingGroup() { return mShippingGroup; }
  public void setShippingGroup(ShippingGroup pShippingGroup) { mShippingGroup = pShippingGroup; }

  private List mItemList = new ArrayList();
  public List getItemList() { return mItemList; }
}
