/*
 * Cost center names: the item descriptor, which equals CostCenterManager's default type, and the
 * order's costCenters property.
 */
package atg.commerce.order;

/** Names used for cost centers in the order repository and chains. */
public interface CostCenterConstants
{
  public static final String COST_CENTER_ITEM_DESCRIPTOR = "costCenter";
  public static final String COST_CENTERS_PROPERTY = "costCenters";
}
