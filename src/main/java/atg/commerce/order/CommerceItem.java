/*
 * A line item of an order. It has scalar properties (catalog keys, quantity, returned quantity,
 * state), a price, and auxiliary catalog data. It also has three parallel relationship families:
 * shipping group, payment group and cost center. Each family offers the same operations: list,
 * append, insert at an index, remove by id, remove all, get by id, and count. Add methods are
 * declared to throw DuplicateRelationshipException, and get or remove by id may throw
 * RelationshipNotFoundException.
 */
package atg.commerce.order;

import atg.commerce.pricing.ItemPriceInfo;

import java.util.List;

/**
 * A line of an order: a quantity of one catalog item (SKU), with its price and its
 * relationships to the shipping groups, payment groups and cost centers that serve it.
 */
public interface CommerceItem extends CommerceIdentifier
{
  public void setCommerceItemClassType(String pCommerceItemClassType);
  public String getCommerceItemClassType();

  public void setCatalogKey(String pCatalogKey);
  public String getCatalogKey();

  public void setCatalogId(String pCatalogId);
  public String getCatalogId();

  public void setCatalogRefId(String pCatalogRefId);
  public String getCatalogRefId();

  /**
   * A long count of units. CommerceItemManager rejects values that are not positive when it
   * creates an item, but this setter itself has no check.
   */
  public void setQuantity(long pQuantity);
  public long getQuantity();

  /**
   * Read-only in this interface; CommerceItemImpl adds a setter.
   */
  public long getReturnedQuantity();

  public void setState(int pState);
  public int getState();

  public void setStateDetail(String pStateDetail);
  public String getStateDetail();

  public void setPriceInfo(ItemPriceInfo pPriceInfo);
  public ItemPriceInfo getPriceInfo();

  /**
   * Catalog details kept alongside the item, such as its product id and references.
   */
  public AuxiliaryData getAuxiliaryData();

  /**
   * Each relationship ties this item to a shipping group; CommerceItemManager also sets a quantity
   * and a relationship type on it.
   */
  public List getShippingGroupRelationships();
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship)
    throws DuplicateRelationshipException, InvalidParameterException;
  /**
   * The index chooses where in the list the relationship is inserted, instead of appending it.
   */
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException;
  public ShippingGroupRelationship removeShippingGroupRelationship(String pShippingGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;
  public void removeAllShippingGroupRelationships();
  public ShippingGroupRelationship getShippingGroupRelationship(String pShippingGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;
  public int getShippingGroupRelationshipCount();

  /**
   * Same operations as the shipping family, for the payment groups that pay for this item.
   */
  public List getPaymentGroupRelationships();
  public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship)
    throws DuplicateRelationshipException, InvalidParameterException;
  public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException;
  public PaymentGroupRelationship removePaymentGroupRelationship(String pPaymentGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;
  public void removeAllPaymentGroupRelationships();
  public PaymentGroupRelationship getPaymentGroupRelationship(String pPaymentGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;
  public int getPaymentGroupRelationshipCount();

  /**
   * Same operations again, for cost centers.
   */
  public List getCostCenterRelationships();
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship)
    throws DuplicateRelationshipException, InvalidParameterException;
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException;
  public CostCenterRelationship removeCostCenterRelationship(String pCostCenterRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;
  public void removeAllCostCenterRelationships();
  public CostCenterRelationship getCostCenterRelationship(String pCostCenterRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException;
  public int getCostCenterRelationshipCount();
}
