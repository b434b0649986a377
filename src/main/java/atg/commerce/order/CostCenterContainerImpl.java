/*
 * Keeps cost centers in an in-memory list. Adding checks for null input and duplicate ids, and
 * lookups scan the list comparing ids. Removal reuses the lookup, so a null or unknown id fails
 * with the same exceptions before the list is touched.
 */
package atg.commerce.order;

import atg.repository.MutableRepositoryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The cost centers of the order stored in the given repository item. */
public class CostCenterContainerImpl implements CostCenterContainer
{
  private MutableRepositoryItem mRepositoryItem;
  private List mCostCenters = new ArrayList();

  public CostCenterContainerImpl(MutableRepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  public MutableRepositoryItem getRepositoryItem() { return mRepositoryItem; }

  /**
   * Callers get a read-only view, so adding or removing must go through the methods below.
   */
  public List getCostCenters() { return Collections.unmodifiableList(mCostCenters); }

  public void addCostCenter(CostCenter pCostCenter) throws DuplicateCostCenterException, InvalidParameterException {
    if (pCostCenter == null)
      throw new InvalidParameterException("null cost center");
    for (Object o : mCostCenters) {
      // Duplicates are judged by equal ids, not by object identity, so a second object with the
      // same id is refused.
      if (((CostCenter) o).getId().equals(pCostCenter.getId()))
        throw new DuplicateCostCenterException(pCostCenter.getId());
    }
    mCostCenters.add(pCostCenter);
  }

  public CostCenter removeCostCenter(String pCostCenterId) throws CostCenterNotFoundException, InvalidParameterException {
    CostCenter cc = getCostCenter(pCostCenterId);
    mCostCenters.remove(cc);
    return cc;
  }

  public CostCenter getCostCenter(String pCostCenterId) throws CostCenterNotFoundException, InvalidParameterException {
    if (pCostCenterId == null)
      throw new InvalidParameterException("null cost center id");
    for (Object o : mCostCenters) {
      if (pCostCenterId.equals(((CostCenter) o).getId()))
        return (CostCenter) o;
    }
    throw new CostCenterNotFoundException(pCostCenterId);
  }

  public int getCostCenterCount() { return mCostCenters.size(); }
}
