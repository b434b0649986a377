/*
 * Implements PaymentGroup by storing each scalar property as a named property value through the
 * inherited getPropertyValue and setPropertyValue, boxing doubles and ints on write and unboxing
 * them on read. The three gateway status lists are not stored that way: they are ArrayLists kept
 * in fields of this object.
 */
package atg.commerce.order;

import atg.payment.PaymentStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment group of an order: its simple properties live in its order repository item;
 * the gateway statuses are held here.
 */
public class PaymentGroupImpl extends CommerceIdentifierImpl implements PaymentGroup
{
  public String getPaymentGroupClassType() { return (String) getPropertyValue("paymentGroupClassType"); }
  public void setPaymentGroupClassType(String pType) { setPropertyValue("paymentGroupClassType", pType); }

  public String getPaymentMethod() { return (String) getPropertyValue("paymentMethod"); }
  public void setPaymentMethod(String pPaymentMethod) { setPropertyValue("paymentMethod", pPaymentMethod); }

  /**
   * Reads any Number property as a double, so a stored Integer 5 reads as 5.0; an unset (null)
   * property reads as 0.0 instead of failing.
   */
  private double getDouble(String pName) {
    Number n = (Number) getPropertyValue(pName);
    return n == null ? 0.0 : n.doubleValue();
  }

  public double getAmount() { return getDouble(PropertyNameConstants.AMOUNT); }
  public void setAmount(double pAmount) { setPropertyValue(PropertyNameConstants.AMOUNT, Double.valueOf(pAmount)); }

  public double getAmountAuthorized() { return getDouble("amountAuthorized"); }
  public void setAmountAuthorized(double pAmount) { setPropertyValue("amountAuthorized", Double.valueOf(pAmount)); }

  public double getAmountDebited() { return getDouble("amountDebited"); }
  public void setAmountDebited(double pAmount) { setPropertyValue("amountDebited", Double.valueOf(pAmount)); }

  public double getAmountCredited() { return getDouble("amountCredited"); }
  public void setAmountCredited(double pAmount) { setPropertyValue("amountCredited", Double.valueOf(pAmount)); }

  public String getCurrencyCode() { return (String) getPropertyValue("currencyCode"); }
  public void setCurrencyCode(String pCurrencyCode) { setPropertyValue("currencyCode", pCurrencyCode); }

  /**
   * Same rule as getDouble: an unset state reads as 0, so a state of 0 cannot be told apart from
   * one never set.
   */
  public int getState() {
    Number s = (Number) getPropertyValue(PropertyNameConstants.STATE);
    return s == null ? 0 : s.intValue();
  }
  public void setState(int pState) { setPropertyValue(PropertyNameConstants.STATE, Integer.valueOf(pState)); }

  public String getStateDetail() { return (String) getPropertyValue(PropertyNameConstants.STATEDETAIL); }
  public void setStateDetail(String pStateDetail) { setPropertyValue(PropertyNameConstants.STATEDETAIL, pStateDetail); }

  private List mAuthorizationStatus = new ArrayList();
  /**
   * Returns the list object itself, so callers that change it change this group's record; the add
   * method only appends, with no check for null or duplicates.
   */
  public List getAuthorizationStatus() { return mAuthorizationStatus; }
  public void addAuthorizationStatus(PaymentStatus pStatus) { mAuthorizationStatus.add(pStatus); }

  private List mDebitStatus = new ArrayList();
  public List getDebitStatus() { return mDebitStatus; }
  public void addDebitStatus(PaymentStatus pStatus) { mDebitStatus.add(pStatus); }

  private List mCreditStatus = new ArrayList();
  public List getCreditStatus() { return mCreditStatus; }
  public void addCreditStatus(PaymentStatus pStatus) { mCreditStatus.add(pStatus); }
}
