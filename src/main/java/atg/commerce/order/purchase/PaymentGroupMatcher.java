package atg.commerce.order.purchase;

import atg.commerce.order.PaymentGroup;

/**
 * <p>
 * Classes implementing this interface can reliably match existing PaymentGroups with PaymentGroups to be added.
 */

public interface PaymentGroupMatcher
{
  //---------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/purchase/PaymentGroupMatcher.java#2 $$Change: 768796 $";
  
  /**
   * <p>
   * Return the payment group name of the first payment group of the same payment type. If no such
   * payment group exists then null should be returned.
   *
   * @param pPaymentGroup PaymentGroup being added to a container of payment groups
   * @param pPaymentGroupMapContainer Container of payment groups
   * @return String with key to a payment group of the same type, if one exists.  Null otherwise.
   */
  public String matchPaymentGroup( PaymentGroup pPaymentGroup, PaymentGroupMapContainer pPaymentGroupMapContainer);
  

/**
   * <p>
   * Return the payment group name to use for the specified payment group.
   *
   * @param pPaymentGroup PaymentGroup for which to return the payment group name
   * @return String payment group name
   */
  public String getNewPaymentGroupName( PaymentGroup pPaymentGroup);

} // end of interface
