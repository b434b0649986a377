/*
 * Adapts the component comparator to the SortOrder interface, so that listings sort the way the
 * tree does. One shared instance serves every caller, since it holds no state.
 */
package atg.ui.component.model;

import atg.core.util.SortOrder;

/**
 * Sorts the components of a listing as the component tree shows them:
 * naming contexts first, then by name (see ComponentComparator).
 */
public class ComponentSortOrder implements SortOrder
{
  public static String CLASS_VERSION = "$Id$";

  static final ComponentSortOrder ORDER = new ComponentSortOrder();

  public static ComponentSortOrder createOrder()
  {
    return ORDER;
  }

  public int order(Object pObject1, Object pObject2)
  {
    // Each comparison is delegated to the comparator, so the two orders cannot drift apart.
    return ComponentComparator.createOrder().compare(pObject1, pObject2);
  }
}
