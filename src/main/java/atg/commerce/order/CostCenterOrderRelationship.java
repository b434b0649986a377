/*
 * Links one cost center to a whole order, charging either a set amount or what remains. It follows
 * the item relationship's pattern: the type, class type and amount are named properties. The cost
 * center and order ends are fields, so each setter reports its property by name to
 * addChangedProperty.
 */
package atg.commerce.order;

/** Charges a cost center for Order: an amount, or what remains. */
public class CostCenterOrderRelationship extends CommerceIdentifierImpl implements CostCenterRelationship
{
  public String getRelationshipClassType() { return (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE); }
  public void setRelationshipClassType(String pType) { setPropertyValue(PropertyNameConstants.RELATIONSHIPCLASSTYPE, pType); }

  public int getRelationshipType() {
    return RelationshipTypes.stringToType(getRelationshipTypeAsString());
  }
  public void setRelationshipType(int pType) throws InvalidTypeException {
    // Only the two order amount types are allowed; any other code throws InvalidTypeException
    // carrying that code.
    if (pType != RelationshipTypes.CCORDERAMOUNT && pType != RelationshipTypes.CCORDERAMOUNTREMAINING)
      throw new InvalidTypeException(String.valueOf(pType));
    setPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE, RelationshipTypes.typeToString(pType));
  }
  public String getRelationshipTypeAsString() {
    String relType = (String) getPropertyValue(PropertyNameConstants.RELATIONSHIPTYPE);
    // With no stored type, the relationship reads as CCORDERAMOUNTREMAINING.
    return relType == null ? "CCORDERAMOUNTREMAINING" : relType;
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

  private Order mOrder;
  public Order getOrder() { return mOrder; }
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
    addChangedProperty("order");
  }

  public double getAmount() {
    Double amount = (Double) getPropertyValue(PropertyNameConstants.AMOUNT);
    // An unset amount reads as 0.0.
    return amount == null ? 0.0 : amount.doubleValue();
  }
  public void setAmount(double pAmount) { setPropertyValue(PropertyNameConstants.AMOUNT, Double.valueOf(pAmount)); }
}
