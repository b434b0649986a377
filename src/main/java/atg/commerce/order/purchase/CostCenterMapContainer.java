/*
 * Declares a set of cost centers kept by name, with lookup, adding and removing by name, and the
 * name of the default cost center.
 */
package atg.commerce.order.purchase;

import atg.commerce.order.CostCenter;

import java.util.Map;

/** The cost centers a buyer may charge, by name. */
public interface CostCenterMapContainer
{
  public Map getCostCenterMap();

  public CostCenter getCostCenter(String pCostCenterName);

  public void addCostCenter(String pCostCenterName, CostCenter pCostCenter);

  public void removeCostCenter(String pCostCenterName);

  public String getDefaultCostCenterName();

  public void setDefaultCostCenterName(String pName);
}
