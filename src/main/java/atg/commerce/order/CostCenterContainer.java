/*
 * Contract for holding cost centers by id. In the shown implementations, adding rejects null and
 * duplicate ids, and looking up or removing an unknown id throws CostCenterNotFoundException.
 */
package atg.commerce.order;

import java.util.List;

/** Holds the cost centers of an order. */
public interface CostCenterContainer
{
  public List getCostCenters();

  public void addCostCenter(CostCenter pCostCenter) throws DuplicateCostCenterException, InvalidParameterException;

  public CostCenter removeCostCenter(String pCostCenterId) throws CostCenterNotFoundException, InvalidParameterException;

  public CostCenter getCostCenter(String pCostCenterId) throws CostCenterNotFoundException, InvalidParameterException;

  public int getCostCenterCount();
}
