/*
 * Carries what a receiver needs to know about a new invoice without reading the repository.
 * GenerateInvoiceMessage fills it from the invoice item, and InvoiceManager sets the stored id
 * afterwards.
 */
package atg.commerce.invoice.messaging;

import atg.commerce.messaging.CommerceMessageImpl;

import java.util.Date;

/** Tells that an invoice was made: for which order and purchase order, how much, and when due. */
public class InvoiceMessage extends CommerceMessageImpl
{
  private String mInvoiceId;
  public String getInvoiceId() { return mInvoiceId; }
  public void setInvoiceId(String pId) { mInvoiceId = pId; }

  private String mOrderId;
  public String getOrderId() { return mOrderId; }
  public void setOrderId(String pId) { mOrderId = pId; }

  private String mPONumber;
  public String getPONumber() { return mPONumber; }
  public void setPONumber(String pPONumber) { mPONumber = pPONumber; }

  private Double mBalanceDue;
  public Double getBalanceDue() { return mBalanceDue; }
  public void setBalanceDue(Double pBalanceDue) { mBalanceDue = pBalanceDue; }

  private Date mPaymentDueDate;
  public Date getPaymentDueDate() { return mPaymentDueDate; }
  public void setPaymentDueDate(Date pDate) { mPaymentDueDate = pDate; }

  /**
   * A fixed type string, which GenerateInvoiceMessage copies into the JMS type; a configured
   * subclass keeps it unless it overrides this method.
   */
  public String getType() {
    return "atg.commerce.invoice.Invoice";
  }
}
