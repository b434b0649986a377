/*
 * Adds an inventory manager to the fulfiller base and decides partial shipment: the
 * allowPartialShipmentDefault flag must be set, and then any item of the group with stock above
 * zero allows it.
 */
package atg.commerce.fulfillment;

import atg.commerce.inventory.InventoryException;
import atg.commerce.inventory.InventoryManager;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;

/**
 * A fulfiller that takes stock from the inventory; a shipping group may ship in parts when
 * allowPartialShipment is set and some of its items are in stock.
 */
public class InventoryFulfiller extends FulfillerSystem
{
  private InventoryManager mInventoryManager;
  public InventoryManager getInventoryManager() { return mInventoryManager; }
  public void setInventoryManager(InventoryManager pManager) { mInventoryManager = pManager; }

  private boolean mAllowPartialShipmentDefault = false;
  public boolean isAllowPartialShipmentDefault() { return mAllowPartialShipmentDefault; }
  public void setAllowPartialShipmentDefault(boolean pAllow) { mAllowPartialShipmentDefault = pAllow; }

  /** Whether the group may ship what is in stock now and the rest later. */
  public boolean isAllowPartialShipment(Order pOrder, ShippingGroup pShippingGroup) {
    // With the flag off or no inventory manager, partial shipment is never allowed.
    if (!isAllowPartialShipmentDefault() || getInventoryManager() == null)
      return false;
    for (Object o : pShippingGroup.getCommerceItemRelationships()) {
      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) o;
      try {
        // Returns on the first item with stock above zero; items with stock 0 and 3 allow it.
        if (getInventoryManager().queryStockLevel(rel.getCommerceItem().getCatalogRefId()) > 0)
          return true;
      }
      catch (InventoryException e) {
        // A failed stock query counts as no stock for that item, and the loop goes on to the next.
        if (isLoggingError())
          logError(e);
      }
    }
    return false;
  }
}
