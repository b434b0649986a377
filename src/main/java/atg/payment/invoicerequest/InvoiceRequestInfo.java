package atg.payment.invoicerequest;

import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.core.util.Address;

import java.io.Serializable;
import java.util.Date;

/**
 * This interface represents the information needed to authorize, debit,
 * or credit an invoice request.
 */
public interface InvoiceRequestInfo extends Serializable {

  //-------------------------------------
  /** Class version string. */
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/payment/invoicerequest/InvoiceRequestInfo.java#2 $$Change: 768796 $";

  /**
   * Returns the purchase order number.
   * @return the purchase order number
   */
  public String getPONumber();

  /**
   * Returns the billing address
   * @return the account holder's address
   */
  public Address getBillingAddress();

  /**
   * Returns the order this invoice is for
   * @return the order this invoice is for
   */
  public Order getOrder();

  /**
   * Returns the payment group.
   * @return the payment group
   */
  public PaymentGroup getPaymentGroup();

  /**
   * Returns the preferred format 
   * @return the preferred format
   */
  public String getPreferredFormat();

  /**
   * Returns the preferred delivery mode
   * @return the preferred delivery mode
   */
  public String getPreferredDeliveryMode();

  /**
   * Returns the balance due
   * @return the balance due
   */
  public Double getBalanceDue();

  /**
   * Returns the payment due date
   * @return the payment due date
   */
  public Date getPaymentDueDate();

  /**
   * Returns the number of net days
   * @return the number of net days
   */
  public Integer getPaymentNetDays();

  /**
   * Returns the number of discounted days
   * @return the discount days
   */
  public Integer getPaymentDiscountDays();

  /**
   * Returns the discount percent 
   * @return the discount percent
   */
  public Double getPaymentDiscountPercent();

}
