/*
 * Stores cost center choices in lists keyed by the id of the order part they cover. One id may
 * collect several choices, and all choices can be dropped at once.
 */
package atg.commerce.order.purchase;

import java.util.List;
import java.util.Map;

/** The cost center choices of a buyer, kept by the id of the order part they are for. */
public interface CommerceIdentifierCostCenterContainer
{
  public Map getCommerceIdentifierCostCenterMap();

  public List getCommerceIdentifierCostCenters(String pCommerceIdentifierId);

  public void addCommerceIdentifierCostCenter(String pCommerceIdentifierId, CommerceIdentifierCostCenter pInfo);

  public void removeAllCommerceIdentifierCostCenters();
}
