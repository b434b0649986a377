/*
 * Creates one shared instance of each state set when the class loads, for code and name lookups.
 */
package atg.commerce.states;

/** The state sets of the order objects. */
public class StateDefinitions
{
  public static final OrderStates ORDERSTATES = new OrderStates();
  public static final ShippingGroupStates SHIPPINGGROUPSTATES = new ShippingGroupStates();
  public static final CommerceItemStates COMMERCEITEMSTATES = new CommerceItemStates();
}
