/*
 * Concrete line item. Scalar properties are read and written through the inherited repository-item
 * accessors, so each setter also records the property name as changed, and any access before a
 * repository item is set throws RuntimeException. Price info and auxiliary data are plain fields.
 * Every relationship method forwards to one of three container objects that each item creates for
 * itself, so duplicate and not-found errors come from those containers.
 */
package atg.commerce.order;

import atg.commerce.pricing.ItemPriceInfo;

import java.util.List;

/**
 * The commerce item of an order. Its simple properties live in its order repository item;
 * its price and relationships are held here and saved by OrderTools.
 */
public class CommerceItemImpl extends CommerceIdentifierImpl implements CommerceItem
{
  /**
   * Created with the item and never replaced, so each family always has exactly one container per
   * item.
   */
  private ShippingGroupRelationshipContainerImpl mShippingGroupRelationshipContainer =
    new ShippingGroupRelationshipContainerImpl();
  private PaymentGroupRelationshipContainerImpl mPaymentGroupRelationshipContainer =
    new PaymentGroupRelationshipContainerImpl();
  private CostCenterRelationshipContainerImpl mCostCenterRelationshipContainer =
    new CostCenterRelationshipContainerImpl();

  public void setCommerceItemClassType(String pCommerceItemClassType) {
    // These literal property names, like the PropertyNameConstants ones, must match the names in
    // the order repository's item descriptor, or the item's get and set calls use a different
    // property.
    setPropertyValue("commerceItemClassType", pCommerceItemClassType);
  }
  public String getCommerceItemClassType() {
    return (String) getPropertyValue("commerceItemClassType");
  }

  public void setCatalogKey(String pCatalogKey) { setPropertyValue("catalogKey", pCatalogKey); }
  public String getCatalogKey() { return (String) getPropertyValue("catalogKey"); }

  public void setCatalogId(String pCatalogId) { setPropertyValue("catalogId", pCatalogId); }
  public String getCatalogId() { return (String) getPropertyValue("catalogId"); }

  public void setCatalogRefId(String pCatalogRefId) { setPropertyValue(PropertyNameConstants.CATALOGREFID, pCatalogRefId); }
  public String getCatalogRefId() { return (String) getPropertyValue(PropertyNameConstants.CATALOGREFID); }

  /**
   * Reads the repository item, not the auxiliary data.
   */
  public String getProductId() { return (String) getPropertyValue(PropertyNameConstants.PRODUCTID); }
  public void setProductId(String pProductId) {
    setPropertyValue(PropertyNameConstants.PRODUCTID, pProductId);
    // Writes the product id to both places. CommerceItemManager.addItemToOrder compares products
    // through the auxiliary copy, so a product id stored only in the repository item would not be
    // seen there.
    getAuxiliaryData().setProductId(pProductId);
  }

  /**
   * Stored boxed as a Long, so the repository value is an object and never a primitive.
   */
  public void setQuantity(long pQuantity) { setPropertyValue(PropertyNameConstants.QUANTITY, Long.valueOf(pQuantity)); }
  public long getQuantity() {
    // Cast to Number, so a stored Integer or Long both read correctly. A missing value reads as 0.
    Number q = (Number) getPropertyValue(PropertyNameConstants.QUANTITY);
    return q == null ? 0 : q.longValue();
  }

  public long getReturnedQuantity() {
    // Same reading rule as quantity: null gives 0.
    Number q = (Number) getPropertyValue("returnedQuantity");
    return q == null ? 0 : q.longValue();
  }
  public void setReturnedQuantity(long pReturnedQuantity) {
    setPropertyValue("returnedQuantity", Long.valueOf(pReturnedQuantity));
  }

  public void setState(int pState) { setPropertyValue(PropertyNameConstants.STATE, Integer.valueOf(pState)); }
  public int getState() {
    // An unset state reads as 0, which is indistinguishable from a state stored as 0.
    Number s = (Number) getPropertyValue(PropertyNameConstants.STATE);
    return s == null ? 0 : s.intValue();
  }

  public void setStateDetail(String pStateDetail) { setPropertyValue(PropertyNameConstants.STATEDETAIL, pStateDetail); }
  public String getStateDetail() { return (String) getPropertyValue(PropertyNameConstants.STATEDETAIL); }

  private ItemPriceInfo mPriceInfo;
  /**
   * The price info is kept on this object and not in the repository item. The recorded name
   * priceInfo tells a saver that the price must be written.
   */
  public void setPriceInfo(ItemPriceInfo pPriceInfo) {
    mPriceInfo = pPriceInfo;
    addChangedProperty("priceInfo");
  }
  /**
   * Null until set.
   */
  public ItemPriceInfo getPriceInfo() { return mPriceInfo; }

  /**
   * Created with each item, so getAuxiliaryData never returns null unless setAuxiliaryData is
   * given null.
   */
  private AuxiliaryData mAuxiliaryData = new AuxiliaryData();
  public AuxiliaryData getAuxiliaryData() { return mAuxiliaryData; }
  /**
   * Replaces the whole holder; a later setProductId writes to the new one.
   */
  public void setAuxiliaryData(AuxiliaryData pAuxiliaryData) { mAuxiliaryData = pAuxiliaryData; }

  public List getShippingGroupRelationships() {
    // Returns whatever list the container exposes; this class adds no copy and no check.
    return mShippingGroupRelationshipContainer.getShippingGroupRelationships();
  }
  public void addShippingGroupRelationship(ShippingGroupRelationship pRel)
    throws DuplicateRelationshipException, InvalidParameterException {
    mShippingGroupRelationshipContainer.addShippingGroupRelationship(pRel);
  }
  /**
   * The insertion position and its range rules come from the container.
   */
  public void addShippingGroupRelationship(ShippingGroupRelationship pRel, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException {
    mShippingGroupRelationshipContainer.addShippingGroupRelationship(pRel, pIndex);
  }
  public ShippingGroupRelationship removeShippingGroupRelationship(String pId)
    throws RelationshipNotFoundException, InvalidParameterException {
    return mShippingGroupRelationshipContainer.removeShippingGroupRelationship(pId);
  }
  public void removeAllShippingGroupRelationships() {
    mShippingGroupRelationshipContainer.removeAllShippingGroupRelationships();
  }
  public ShippingGroupRelationship getShippingGroupRelationship(String pId)
    throws RelationshipNotFoundException, InvalidParameterException {
    return mShippingGroupRelationshipContainer.getShippingGroupRelationship(pId);
  }
  public int getShippingGroupRelationshipCount() {
    return mShippingGroupRelationshipContainer.getShippingGroupRelationshipCount();
  }

  public List getPaymentGroupRelationships() {
    // Payment relationships follow the same forwarding pattern as shipping ones.
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationships();
  }
  public void addPaymentGroupRelationship(PaymentGroupRelationship pRel)
    throws DuplicateRelationshipException, InvalidParameterException {
    mPaymentGroupRelationshipContainer.addPaymentGroupRelationship(pRel);
  }
  public void addPaymentGroupRelationship(PaymentGroupRelationship pRel, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException {
    mPaymentGroupRelationshipContainer.addPaymentGroupRelationship(pRel, pIndex);
  }
  public PaymentGroupRelationship removePaymentGroupRelationship(String pId)
    throws RelationshipNotFoundException, InvalidParameterException {
    return mPaymentGroupRelationshipContainer.removePaymentGroupRelationship(pId);
  }
  public void removeAllPaymentGroupRelationships() {
    mPaymentGroupRelationshipContainer.removeAllPaymentGroupRelationships();
  }
  public PaymentGroupRelationship getPaymentGroupRelationship(String pId)
    throws RelationshipNotFoundException, InvalidParameterException {
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationship(pId);
  }
  public int getPaymentGroupRelationshipCount() {
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationshipCount();
  }

  public List getCostCenterRelationships() {
    // Cost center relationships follow the same forwarding pattern.
    return mCostCenterRelationshipContainer.getCostCenterRelationships();
  }
  public void addCostCenterRelationship(CostCenterRelationship pRel)
    throws DuplicateRelationshipException, InvalidParameterException {
    mCostCenterRelationshipContainer.addCostCenterRelationship(pRel);
  }
  public void addCostCenterRelationship(CostCenterRelationship pRel, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException {
    mCostCenterRelationshipContainer.addCostCenterRelationship(pRel, pIndex);
  }
  public CostCenterRelationship removeCostCenterRelationship(String pId)
    throws RelationshipNotFoundException, InvalidParameterException {
    return mCostCenterRelationshipContainer.removeCostCenterRelationship(pId);
  }
  public void removeAllCostCenterRelationships() {
    mCostCenterRelationshipContainer.removeAllCostCenterRelationships();
  }
  public CostCenterRelationship getCostCenterRelationship(String pId)
    throws RelationshipNotFoundException, InvalidParameterException {
    return mCostCenterRelationshipContainer.getCostCenterRelationship(pId);
  }
  public int getCostCenterRelationshipCount() {
    return mCostCenterRelationshipContainer.getCostCenterRelationshipCount();
  }
}
