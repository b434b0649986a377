/*
 * Links one cost center to one commerce item and records the quantity or amount charged. The type,
 * class type, quantity and amount are named properties read and written through getPropertyValue
 * and setPropertyValue. The two ends are kept in fields instead, so each setter reports its
 * property by name to addChangedProperty. CostCenterManager creates these with type CCQUANTITY.
 */
package atg.commerce.order;

/** Charges a cost center for CommerceItem: an amount, or what remains. */
public class CostCenterCommerceItemRelationship extends CommerceIdentifierImpl implements CostCenterRelationship, CommerceItemRelationship
{
  public String getRelationshipClassType() { return (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE); }
  public void setRelationshipClassType(String pType) { setPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE, pType); }

  public int getRelationshipType() {
    return RelationshipTypes.stringToType(getRelationshipTypeAsString());
  }
  public void setRelationshipType(int pType) throws InvalidTypeException {
    // Only the two cost center quantity types are accepted. Any other code throws
    // InvalidTypeException, with the numeric code as its message, before anything is stored.
    if (pType != RelationshipTypes.CCQUANTITY && pType != RelationshipTypes.CCQUANTITYREMAINING)
      throw new InvalidTypeException(String.valueOf(pType));
    setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, RelationshipTypes.typeToString(pType));
  }
  public String getRelationshipTypeAsString() {
    String relType = (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE);
    // An unset type reads as the remaining-quantity type.
    return relType == null ? "CCQUANTITYREMAINING" : relType;
  }
  public void setRelationshipTypeAsString(String pType) throws InvalidTypeException {
    setRelationshipType(RelationshipTypes.stringToType(pType));
  }

  private CostCenter mCostCenter;
  public CostCenter getCostCenter() { return mCostCenter; }
  public void setCostCenter(CostCenter pCostCenter) {
    mCostCenter = pCostCenter;
    addChangedProperty(PropertyNameConstants.COSTCENTER);
  }

  private CommerceItem mCommerceItem;
  public CommerceItem getCommerceItem() { return mCommerceItem; }
  public void setCommerceItem(CommerceItem pCommerceItem) {
    mCommerceItem = pCommerceItem;
    addChangedProperty("commerceItem");
  }

  public long getQuantity() {
    Number q = (Number) getPropertyValue(PropertyNameConstants.QUANTITY);
    // Any stored Number is accepted; an unset quantity reads as 0.
    return q == null ? 0 : q.longValue();
  }
  public void setQuantity(long pQuantity) { setPropertyValue(PropertyNameConstants.QUANTITY, Long.valueOf(pQuantity)); }

  public double getAmount() {
    Double amount = (Double) getPropertyValue(PropertyNameConstants.AMOUNT);
    return amount == null ? 0.0 : amount.doubleValue();
  }
  public void setAmount(double pAmount) { setPropertyValue(PropertyNameConstants.AMOUNT, Double.valueOf(pAmount)); }
}
