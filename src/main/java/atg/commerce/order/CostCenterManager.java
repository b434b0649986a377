/*
 * Builds cost centers through OrderTools and adds them to an order, then charges item quantities
 * to them by creating or growing item-to-cost-center relationships. OrderTools must be set before
 * either method is called. The order's own lookups throw when the item id or cost center id is
 * null or unknown, so those checks happen before any change.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.nucleus.GenericService;

/** Creates cost centers and charges quantities of an order's items to them. */
public class CostCenterManager extends GenericService
{
  private OrderTools mOrderTools;
  public OrderTools getOrderTools() { return mOrderTools; }
  public void setOrderTools(OrderTools pOrderTools) { mOrderTools = pOrderTools; }

  private String mDefaultCostCenterType = "costCenter";
  public String getDefaultCostCenterType() { return mDefaultCostCenterType; }
  public void setDefaultCostCenterType(String pType) { mDefaultCostCenterType = pType; }

  /** A new cost center with the buyer's identifier for it, added to the order. */
  public CostCenter addCostCenterToOrder(Order pOrder, String pIdentifier) throws CommerceException {
    CostCenter cc = getOrderTools().createCostCenter(getDefaultCostCenterType());
    cc.setIdentifier(pIdentifier);
    pOrder.addCostCenter(cc);
    return cc;
  }

  /** Charges a quantity of an item of the order to one of its cost centers. */
  public void addItemQuantityToCostCenter(Order pOrder, String pCommerceItemId, String pCostCenterId, long pQuantity)
    throws CommerceException {
    CommerceItem item = pOrder.getCommerceItem(pCommerceItemId);
    CostCenter cc = pOrder.getCostCenter(pCostCenterId);
    // Accepts a quantity from 1 up to the item's quantity; for an item of quantity 3, charging 0
    // or 4 fails.
    if (pQuantity <= 0 || pQuantity > item.getQuantity())
      throw new InvalidParameterException("Quantity " + pQuantity + " of item " + pCommerceItemId + " cannot be charged");
    for (Object o : item.getCostCenterRelationships()) {
      // An existing relationship to the same cost center object, compared by reference, is grown
      // instead of adding a second relationship.
      if (o instanceof CostCenterCommerceItemRelationship && ((CostCenterRelationship) o).getCostCenter() == cc) {
        CostCenterCommerceItemRelationship rel = (CostCenterCommerceItemRelationship) o;
        // Capped at the item's quantity: with an item quantity of 5, an existing charge of 3 plus
        // 4 gives 5, not 7.
        rel.setQuantity(Math.min(item.getQuantity(), rel.getQuantity() + pQuantity));
        return;
      }
    }
    CostCenterCommerceItemRelationship rel = getOrderTools().createCostCenterCommerceItemRelationship();
    rel.setRelationshipType(RelationshipTypes.CCQUANTITY);
    rel.setQuantity(pQuantity);
    rel.setCostCenter(cc);
    rel.setCommerceItem(item);
    item.addCostCenterRelationship(rel);
  }
}
