/*
 * A Nucleus service that creates payment groups through its configured OrderTools and adds or
 * removes them on an order by delegating to the Order itself. It keeps no state beyond that
 * OrderTools reference.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.nucleus.GenericService;

/** Creates payment groups and puts them in orders. */
public class PaymentGroupManager extends GenericService
{
  private OrderTools mOrderTools;
  public OrderTools getOrderTools() { return mOrderTools; }
  public void setOrderTools(OrderTools pOrderTools) { mOrderTools = pOrderTools; }

  /**
   * The no-argument form asks OrderTools for its default type, so both create methods need
   * setOrderTools to have been called first.
   */
  public PaymentGroup createPaymentGroup() throws CommerceException {
    return createPaymentGroup(getOrderTools().getDefaultPaymentGroupType());
  }

  public PaymentGroup createPaymentGroup(String pPaymentGroupType) throws CommerceException {
    return getOrderTools().createPaymentGroup(pPaymentGroupType);
  }

  public void addPaymentGroupToOrder(Order pOrder, PaymentGroup pPaymentGroup) throws CommerceException {
    pOrder.addPaymentGroup(pPaymentGroup);
  }

  public void removeAllPaymentGroupsFromOrder(Order pOrder) throws CommerceException {
    pOrder.removeAllPaymentGroups();
  }

  public void removePaymentGroupFromOrder(Order pOrder, String pPaymentGroupId) throws CommerceException {
    pOrder.removePaymentGroup(pPaymentGroupId);
  }
}
