/*
 * Contract for the cost center end of a relationship and the amount charged to it.
 */
package atg.commerce.order;

/** A relationship whose one end is a cost center, charged an amount. */
public interface CostCenterRelationship extends Relationship
{
  public CostCenter getCostCenter();

  public void setCostCenter(CostCenter pCostCenter);

  public double getAmount();

  public void setAmount(double pAmount);
}
