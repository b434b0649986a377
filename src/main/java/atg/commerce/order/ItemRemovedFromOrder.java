/*
 * Scenario event describing a removed item: the order, the item, its product and catalog ref, and
 * the quantity, each set by the sender without checks.
 */
package atg.commerce.order;

import atg.commerce.fulfillment.scenario.ScenarioEvent;

/** Tells that an item was taken out of an order. */
public class ItemRemovedFromOrder extends ScenarioEvent
{
  /**
   * Equal to the class's full name; getType always returns it.
   */
  public static final String TYPE = "atg.commerce.order.ItemRemovedFromOrder";

  private Order mOrder;
  public Order getOrder() { return mOrder; }
  public void setOrder(Order pOrder) { mOrder = pOrder; }

  private CommerceItem mCommerceItem;
  public CommerceItem getCommerceItem() { return mCommerceItem; }
  public void setCommerceItem(CommerceItem pItem) { mCommerceItem = pItem; }

  /**
   * The product and catalog ref are untyped, so callers must cast them.
   */
  private Object mProduct;
  public Object getProduct() { return mProduct; }
  public void setProduct(Object pProduct) { mProduct = pProduct; }

  private Object mCatalogRef;
  public Object getCatalogRef() { return mCatalogRef; }
  public void setCatalogRef(Object pCatalogRef) { mCatalogRef = pCatalogRef; }

  private long mQuantity;
  public long getQuantity() { return mQuantity; }
  public void setQuantity(long pQuantity) { mQuantity = pQuantity; }

  public String getType() { return TYPE; }
}
