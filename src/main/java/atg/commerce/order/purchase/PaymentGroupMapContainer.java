/*
 * Declares a name-keyed store of payment groups. It offers look-up, add and remove by name, plus a
 * default name. Implementations hold the state; this contract only fixes the methods.
 */
package atg.commerce.order.purchase;

import atg.commerce.order.PaymentGroup;

import java.util.Map;

/** The payment groups a shopper may use at checkout, by name. */
public interface PaymentGroupMapContainer
{
  public Map getPaymentGroupMap();

  public PaymentGroup getPaymentGroup(String pPaymentGroupName);

  public void addPaymentGroup(String pPaymentGroupName, PaymentGroup pPaymentGroup);

  public void removePaymentGroup(String pPaymentGroupName);

  public String getDefaultPaymentGroupName();

  public void setDefaultPaymentGroupName(String pDefaultPaymentGroupName);
}
