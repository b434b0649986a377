/*
 * Keeps the session's cost centers by name and the buyer's pending cost center choices by order
 * part id. CostCenterDroplet reads the cost center map. CostCenterFormHandler adds choices and
 * clears them all after applying them to the order.
 */
package atg.commerce.order.purchase;

import atg.commerce.order.CostCenter;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Session component holding the cost centers a buyer may charge and the choices made for each
 * part of the order.
 */
public class CostCenterContainerService extends GenericService
  implements CostCenterMapContainer, CommerceIdentifierCostCenterContainer
{
  /**
   * Insertion-ordered, so listing the map yields cost centers in the order they were added; adding
   * an existing name replaces its cost center.
   */
  private Map mCostCenterMap = new LinkedHashMap();
  private Map mCommerceIdentifierCostCenterMap = new HashMap();
  private String mDefaultCostCenterName;

  public Map getCostCenterMap() { return mCostCenterMap; }
  public CostCenter getCostCenter(String pName) { return (CostCenter) mCostCenterMap.get(pName); }
  public void addCostCenter(String pName, CostCenter pCostCenter) { mCostCenterMap.put(pName, pCostCenter); }
  public void removeCostCenter(String pName) { mCostCenterMap.remove(pName); }
  public String getDefaultCostCenterName() { return mDefaultCostCenterName; }
  public void setDefaultCostCenterName(String pName) { mDefaultCostCenterName = pName; }

  public Map getCommerceIdentifierCostCenterMap() { return mCommerceIdentifierCostCenterMap; }

  public List getCommerceIdentifierCostCenters(String pId) {
    // Returns null, not an empty list, for an id with no choices; callers check for that.
    return (List) mCommerceIdentifierCostCenterMap.get(pId);
  }

  public void addCommerceIdentifierCostCenter(String pId, CommerceIdentifierCostCenter pInfo) {
    List infos = (List) mCommerceIdentifierCostCenterMap.get(pId);
    // The list for an id is created on first use, so later choices for the same id accumulate in
    // the order they were added.
    if (infos == null) {
      infos = new ArrayList();
      mCommerceIdentifierCostCenterMap.put(pId, infos);
    }
    infos.add(pInfo);
  }

  public void removeAllCommerceIdentifierCostCenters() { mCommerceIdentifierCostCenterMap.clear(); }
}
