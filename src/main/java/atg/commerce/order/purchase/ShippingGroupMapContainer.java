/*
 * Contract for a name-keyed store of shipping groups. Besides the whole map, it exposes the key
 * set, look-up, add and remove by name, and which name counts as the default.
 */
package atg.commerce.order.purchase;

import atg.commerce.order.ShippingGroup;

import java.util.Map;
import java.util.Set;

/** The shipping groups a shopper may use at checkout, by name. */
public interface ShippingGroupMapContainer
{
  public Map getShippingGroupMap();

  public Set getShippingGroupNames();

  public ShippingGroup getShippingGroup(String pShippingGroupName);

  public void addShippingGroup(String pShippingGroupName, ShippingGroup pShippingGroup);

  public void removeShippingGroup(String pShippingGroupName);

  public String getDefaultShippingGroupName();

  public void setDefaultShippingGroupName(String pDefaultShippingGroupName);
}
