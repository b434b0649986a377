/*
 * Contract that keeps equal groups from being stored twice. One method gives the container's name
 * for an equal group, and the other makes a name for a new group.
 */
package atg.commerce.order.purchase;

import atg.commerce.order.ShippingGroup;

/** Finds the container's name of a shipping group equal to a given one, and names new ones. */
public interface ShippingGroupMatcher
{
  public String matchShippingGroup(ShippingGroup pShippingGroup, ShippingGroupMapContainer pShippingGroupMapContainer);

  public String getNewShippingGroupName(ShippingGroup pShippingGroup);
}
