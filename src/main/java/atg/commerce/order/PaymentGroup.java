/*
 * Declares what a way of paying for an order carries: its class type and method, the amount to pay
 * and the amounts authorized, debited and credited, a currency code, a numeric state with text
 * detail, and three lists of PaymentStatus records, one per kind of gateway operation. Each list
 * is read whole through its getter and grows through its add method.
 */
package atg.commerce.order;

import atg.payment.PaymentStatus;

import java.util.List;

/**
 * A way of paying for an order (credit card, invoice, gift certificate...) with the amounts
 * authorized, debited and credited through it and the status the gateway gave each time.
 */
public interface PaymentGroup extends CommerceIdentifier
{
  public String getPaymentGroupClassType();
  public void setPaymentGroupClassType(String pPaymentGroupClassType);

  public String getPaymentMethod();
  public void setPaymentMethod(String pPaymentMethod);

  public double getAmount();
  public void setAmount(double pAmount);

  public double getAmountAuthorized();
  public void setAmountAuthorized(double pAmountAuthorized);

  public double getAmountDebited();
  public void setAmountDebited(double pAmountDebited);

  public double getAmountCredited();
  public void setAmountCredited(double pAmountCredited);

  public String getCurrencyCode();
  public void setCurrencyCode(String pCurrencyCode);

  public int getState();
  public void setState(int pState);

  public String getStateDetail();
  public void setStateDetail(String pStateDetail);

  /**
   * The add methods take one PaymentStatus per call, so each gateway result becomes one more entry
   * in its list.
   */
  public List getAuthorizationStatus();
  public void addAuthorizationStatus(PaymentStatus pStatus);

  public List getDebitStatus();
  public void addDebitStatus(PaymentStatus pStatus);

  public List getCreditStatus();
  public void addCreditStatus(PaymentStatus pStatus);
}
