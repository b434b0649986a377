/*
 * Puts a catalog SKU into an order in two steps. It asks the item manager to create and add the
 * item, then ties the item to the first shipping group when the item is not yet in any group.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * The order manager that the cart and checkout use: adds to OrderManager the steps that take
 * an item of the catalog into an order.
 */
public class SimpleOrderManager extends OrderManager
{
  /**
   * Adds a quantity of a SKU to the order's first shipping group, merging it with an item of
   * the same SKU already there, and returns the item.
   */
  public CommerceItem addItemToOrder(Order pOrder, String pCatalogRefId, String pProductId, long pQuantity)
    throws CommerceException {
    CommerceItemManager cim = getCommerceItemManager();
    CommerceItem item = cim.createCommerceItem(pCatalogRefId, pProductId, pQuantity);
    // The returned item may not be the one just created, so the reassignment matters: later steps
    // must use the item actually held by the order.
    item = cim.addItemToOrder(pOrder, item);
    // Skipped when the order has no shipping groups, or when the returned item already has a
    // shipping group relationship, so an existing relationship is never duplicated.
    if (pOrder.getShippingGroupCount() > 0 && item.getShippingGroupRelationshipCount() == 0) {
      ShippingGroup sg = (ShippingGroup) pOrder.getShippingGroups().get(0);
      // Assigns the returned item's whole quantity, not pQuantity, so an item holding 2 that gets
      // 3 more puts 5 in the group.
      cim.addItemQuantityToShippingGroup(pOrder, item.getId(), sg.getId(), item.getQuantity());
    }
    return item;
  }
}
