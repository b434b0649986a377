/*
 * Builds commerce items and places them in orders and shipping groups. Every create call ends in
 * the four-argument createCommerceItem, which rejects a non-positive quantity before OrderTools
 * builds the item. addItemToOrder merges a new item into an existing line with the same SKU and
 * product rather than adding a second line. addItemQuantityToShippingGroup either grows an
 * existing shipping relationship or creates one and registers it on both the group and the item.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.nucleus.GenericService;

/** Creates commerce items and puts them in orders and shipping groups. */
public class CommerceItemManager extends GenericService
{
  private OrderTools mOrderTools;
  public OrderTools getOrderTools() { return mOrderTools; }
  public void setOrderTools(OrderTools pOrderTools) { mOrderTools = pOrderTools; }

  public CommerceItem createCommerceItem(String pCatalogRefId, String pProductId, long pQuantity)
    throws CommerceException {
    // The item type comes from OrderTools' default.
    return createCommerceItem(getOrderTools().getDefaultCommerceItemType(), pCatalogRefId, pProductId, pQuantity);
  }

  public CommerceItem createCommerceItem(String pCatalogRefId, String pProductId, long pQuantity, String pCatalogKey)
    throws CommerceException {
    CommerceItem item = createCommerceItem(pCatalogRefId, pProductId, pQuantity);
    // A null catalog key leaves whatever key OrderTools set.
    if (pCatalogKey != null)
      item.setCatalogKey(pCatalogKey);
    return item;
  }

  public CommerceItem createCommerceItem(String pItemType, String pCatalogRefId, String pProductId, long pQuantity)
    throws CommerceException {
    // A quantity of 0 or -1 throws InvalidParameterException, and the message names the SKU.
    if (pQuantity <= 0)
      throw new InvalidParameterException("Quantity " + pQuantity + " of " + pCatalogRefId + " is not positive");
    return getOrderTools().createCommerceItem(pItemType, pCatalogRefId, pProductId, pQuantity);
  }

  /**
   * Adds the item to the order. An item of the same SKU and product already in the order takes
   * the quantity instead, and is returned.
   */
  public CommerceItem addItemToOrder(Order pOrder, CommerceItem pItem) throws CommerceException {
    // Example: the order holds SKU s1, product p1 with quantity 2. Adding an item for s1 and p1
    // with quantity 3 raises the existing line to 5 and returns it; the new item is never added.
    // An existing line with a null SKU never matches, while two null product ids count as the same
    // product.
    for (Object o : pOrder.getCommerceItems()) {
      CommerceItem existing = (CommerceItem) o;
      if (existing.getCatalogRefId() != null && existing.getCatalogRefId().equals(pItem.getCatalogRefId())
          && same(existing.getAuxiliaryData().getProductId(), pItem.getAuxiliaryData().getProductId())) {
        existing.setQuantity(existing.getQuantity() + pItem.getQuantity());
        return existing;
      }
    }
    pOrder.addCommerceItem(pItem);
    return pItem;
  }

  private static boolean same(String pA, String pB) {
    // Null-safe equality: two nulls are equal, and null never equals a non-null value.
    return pA == null ? pB == null : pA.equals(pB);
  }

  /** Ships a quantity of an item of the order in one of its shipping groups. */
  public void addItemQuantityToShippingGroup(Order pOrder, String pCommerceItemId,
                                             String pShippingGroupId, long pQuantity)
    throws CommerceException {
    CommerceItem item = pOrder.getCommerceItem(pCommerceItemId);
    ShippingGroup sg = pOrder.getShippingGroup(pShippingGroupId);
    for (Object o : sg.getCommerceItemRelationships()) {
      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) o;
      // Matches the same object instance, not an equal id.
      if (rel.getCommerceItem() == item) {
        // Only a SHIPPINGQUANTITY relationship grows. A relationship of any other type, such as
        // SHIPPINGQUANTITYREMAINING, is left unchanged, and the call still returns without
        // creating another one.
        if (rel.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITY)
          rel.setQuantity(rel.getQuantity() + pQuantity);
        return;
      }
    }
    ShippingGroupCommerceItemRelationship rel = getOrderTools().createShippingGroupCommerceItemRelationship();
    // Example: for an item of quantity 5, shipping 5 or more creates a SHIPPINGQUANTITYREMAINING
    // relationship, while shipping 2 creates a SHIPPINGQUANTITY relationship.
    rel.setRelationshipType(pQuantity >= item.getQuantity()
                            ? RelationshipTypes.SHIPPINGQUANTITYREMAINING : RelationshipTypes.SHIPPINGQUANTITY);
    rel.setQuantity(pQuantity);
    rel.setCommerceItem(item);
    rel.setShippingGroup(sg);
    // The relationship is added to both the group and the item, so each side can reach the other.
    sg.addCommerceItemRelationship(rel);
    item.addShippingGroupRelationship(rel);
  }

  /** Removes an item and its shipping relationships from the order. */
  public void removeItemFromOrder(Order pOrder, String pCommerceItemId) throws CommerceException {
    // Everything is delegated to the order's removeCommerceItem.
    pOrder.removeCommerceItem(pCommerceItemId);
  }
}
