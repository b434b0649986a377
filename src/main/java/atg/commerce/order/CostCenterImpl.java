/*
 * A cost center whose identifier, description, amount and class type are named properties, read
 * and written through getPropertyValue and setPropertyValue. Every shipping group relationship
 * method forwards unchanged to a private ShippingGroupRelationshipContainerImpl created with each
 * instance. That container alone holds and checks the relationships, and its exceptions pass
 * straight to the caller.
 */
package atg.commerce.order;

import java.util.List;

/** A cost center of an order, with its relationships to the order's shipping groups. */
public class CostCenterImpl extends CommerceIdentifierImpl implements CostCenter
{
  /**
   * Created per instance and assigned only here, so relationships are never shared between cost
   * centers.
   */
  private ShippingGroupRelationshipContainerImpl mShippingGroupRelationshipContainer =
    new ShippingGroupRelationshipContainerImpl();

  public String getIdentifier() { return (String) getPropertyValue("identifier"); }
  public void setIdentifier(String pIdentifier) { setPropertyValue("identifier", pIdentifier); }

  public String getDescription() { return (String) getPropertyValue("description"); }
  public void setDescription(String pDescription) { setPropertyValue("description", pDescription); }

  public double getAmount() {
    Double amount = (Double) getPropertyValue(PropertyNameConstants.AMOUNT);
    // An unset amount reads as 0.0.
    return amount == null ? 0.0 : amount.doubleValue();
  }
  public void setAmount(double pAmount) { setPropertyValue(PropertyNameConstants.AMOUNT, Double.valueOf(pAmount)); }

  public String getCostCenterClassType() { return (String) getPropertyValue("costCenterClassType"); }
  public void setCostCenterClassType(String pType) { setPropertyValue("costCenterClassType", pType); }

  public List getShippingGroupRelationships() {
    return mShippingGroupRelationshipContainer.getShippingGroupRelationships();
  }
  public void addShippingGroupRelationship(ShippingGroupRelationship pRel)
    throws DuplicateRelationshipException, InvalidParameterException {
    mShippingGroupRelationshipContainer.addShippingGroupRelationship(pRel);
  }
  /**
   * Inserts at the given position instead of appending; the container decides which indexes are
   * valid.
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
}
