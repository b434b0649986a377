package atg.payment.invoicerequest;

import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.core.util.Address;

import java.util.Date;

/**
 * A Generic Invoice Request contains information required to 
 *  authorize, debit, or credit an invoice request
 */
public class GenericInvoiceRequestInfo implements InvoiceRequestInfo {

  //-------------------------------------
  /** Class version string. */
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/payment/invoicerequest/GenericInvoiceRequestInfo.java#2 $$Change: 768796 $";

  /**
   * These fields have no access modifier, so code in atg.payment.invoicerequest can read and write
   * them without going through the setters.
   */
  String mPONumber;
  Address mBillingAddr;
  Order mOrder;
  PaymentGroup mPaymentGroup;
  String mPreferredFormat;
  String mPreferredDeliveryMode;
  /**
   * The numeric fields are boxed, so null means the value was never set, which differs from zero.
   * Unboxing a null getter result into a primitive throws NullPointerException.
   */
  Double mBalanceDue;
  /**
   * The due date is held by reference, so changing the Date object passed in also changes what
   * getPaymentDueDate returns.
   */
  Date mPaymentDueDate;
  Integer mPaymentNetDays;
  Integer mPaymentDiscountDays;
  /**
   * Stored exactly as passed, with no range check; null leaves the discount unset.
   */
  Double mPaymentDiscountPercent;

  /**
   * Sets the purchase order number.
   * @param pPONumber the purchase order number
   */
  public void setPONumber(String pPONumber) {
    mPONumber = pPONumber;
  }

  /**
   * Returns the purchase order number.
   * @return the purchase order number
   */
  public String getPONumber() {
    return mPONumber;
  }

  /**
   * Sets the billing address
   * @param pBillingAddr the account holder's address
   */
  public void setBillingAddress(Address pBillingAddr) {
    // The address object is kept by reference, so later edits to it by the caller show through
    // getBillingAddress.
    mBillingAddr = pBillingAddr;
  }

  /**
   * Returns the billing address
   * @return the account holder's address
   */
  public Address getBillingAddress() {
    return mBillingAddr;
  }

  /**
   * Sets the Order 
   * @param pOrder the order for the invoice request
   */
  public void setOrder(Order pOrder) {
    // Order and payment group are held by reference only; nothing here checks that the payment
    // group belongs to the order.
    mOrder = pOrder;
  }

  /**
   * Returns the order this invoice request is for
   * @return the order 
   */
  public Order getOrder() {
    return mOrder;
  }

  /**
   * Set the payment group in GenericInvoiceRequestInfo.
   * @param pPaymentGroup the payment group
   */
  public void setPaymentGroup(PaymentGroup pPaymentGroup) {
    mPaymentGroup = pPaymentGroup;
  }

  /**
   * Returns the payment group.
   * @return the payment group
   */
  public PaymentGroup getPaymentGroup() {
    return mPaymentGroup;
  }

  /**
   * Sets the preferred format 
   * @param pPreferredFormat the preferred format for the invoice request
   */
  public void setPreferredFormat(String pPreferredFormat) {
    mPreferredFormat = pPreferredFormat;
  }

  /**
   * Returns the preferred format 
   * @return the preferred format
   */
  public String getPreferredFormat() {
    return mPreferredFormat;
  }

  /**
   * Sets the preferred delivery mode
   * @param pPreferredDeliveryMode the preferred delivery mode
   */
  public void setPreferredDeliveryMode(String pPreferredDeliveryMode) {
    mPreferredDeliveryMode = pPreferredDeliveryMode;
  }

  /**
   * Returns the preferred delivery mode
   * @return the preferred delivery mode
   */
  public String getPreferredDeliveryMode() {
    return mPreferredDeliveryMode;
  }

  /**
   * Sets the balance due for an invoice
   * @param pBalanceDue the balance due
   */
  public void setBalanceDue(Double pBalanceDue) {
    mBalanceDue = pBalanceDue;
  }

  /**
   * Returns the balance due
   * @return the balance due
   */
  public Double getBalanceDue() {
    return mBalanceDue;
  }

  /**
   * Sets the payment due date
   * @param pPaymentDueDate the due date
   */
  public void setPaymentDueDate(Date pPaymentDueDate) {
    mPaymentDueDate = pPaymentDueDate;
  }

  /**
   * Returns the payment due date
   * @return the payment due date
   */
  public Date getPaymentDueDate() {
    return mPaymentDueDate;
  }

  /**
   * Sets the number of net days
   * @param pPaymentNetDays the net days
   */
  public void setPaymentNetDays(Integer pPaymentNetDays) {
    mPaymentNetDays = pPaymentNetDays;
  }

  /**
   * Returns the number of net days
   * @return the net days
   */
  public Integer getPaymentNetDays() {
    return mPaymentNetDays;
  }

  /**
   * Sets the number of discounted days
   * @param pPaymentDiscountDays the discount days
   */
  public void setPaymentDiscountDays(Integer pPaymentDiscountDays) {
    mPaymentDiscountDays = pPaymentDiscountDays;
  }

  /**
   * Returns the number of discounted days
   * @return the discount days
   */
  public Integer getPaymentDiscountDays() {
    return mPaymentDiscountDays;
  }

  /**
   * Sets the discount percent
   * @param pPaymentDiscountPercent the discount percent
   */
  public void setPaymentDiscountPercent(Double pPaymentDiscountPercent) {
    mPaymentDiscountPercent = pPaymentDiscountPercent;
  }

  /**
   * Returns the discount percent
   * @return the discount percent
   */
  public Double getPaymentDiscountPercent() {
    return mPaymentDiscountPercent;
  }

}
