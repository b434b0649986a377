/*
 * Contract for a cost center: a buyer-given identifier, a description, a charged amount and a
 * class type, plus the shipping group relationship methods inherited from
 * ShippingGroupRelationshipContainer.
 */
package atg.commerce.order;

/**
 * An account of the buying organization that is charged for (parts of) an order.
 */
public interface CostCenter extends CommerceIdentifier, ShippingGroupRelationshipContainer
{
  public String getIdentifier();
  public void setIdentifier(String pIdentifier);

  public String getDescription();
  public void setDescription(String pDescription);

  public double getAmount();
  public void setAmount(double pAmount);

  public String getCostCenterClassType();
  public void setCostCenterClassType(String pCostCenterClassType);
}
