/*
 * Maps each invoice field to the name of its repository property. Each name has a fixed default
 * and can be set through configuration, so the repository schema can use other names without code
 * changes. InvoiceTools owns one instance, and the pipeline processors reach it through the args'
 * manager when they read and write invoice properties.
 */
package atg.commerce.invoice;

import atg.nucleus.GenericService;

/** Names of the properties of the invoice repository item. */
public class PropertyTools extends GenericService
{
  private String mInvoiceNumberPropertyName = "invoiceNumber";
  public String getInvoiceNumberPropertyName() { return mInvoiceNumberPropertyName; }
  public void setInvoiceNumberPropertyName(String pName) { mInvoiceNumberPropertyName = pName; }

  /**
   * CopyInvoiceRequestProperties writes the purchase order under this name and
   * GenerateInvoiceMessage reads it back through the same getter, so both follow any change.
   */
  private String mPONumberPropertyName = "PONumber";
  public String getPONumberPropertyName() { return mPONumberPropertyName; }
  public void setPONumberPropertyName(String pName) { mPONumberPropertyName = pName; }

  private String mOrderIdPropertyName = "orderId";
  public String getOrderIdPropertyName() { return mOrderIdPropertyName; }
  public void setOrderIdPropertyName(String pName) { mOrderIdPropertyName = pName; }

  private String mPaymentGroupIdPropertyName = "paymentGroupId";
  public String getPaymentGroupIdPropertyName() { return mPaymentGroupIdPropertyName; }
  public void setPaymentGroupIdPropertyName(String pName) { mPaymentGroupIdPropertyName = pName; }

  /**
   * GenerateInvoiceMessage casts the balance due to Double and the payment due date to Date, so
   * these properties must hold those types.
   */
  private String mBalanceDuePropertyName = "balanceDue";
  public String getBalanceDuePropertyName() { return mBalanceDuePropertyName; }
  public void setBalanceDuePropertyName(String pName) { mBalanceDuePropertyName = pName; }

  private String mPaymentDueDatePropertyName = "paymentDueDate";
  public String getPaymentDueDatePropertyName() { return mPaymentDueDatePropertyName; }
  public void setPaymentDueDatePropertyName(String pName) { mPaymentDueDatePropertyName = pName; }

  private String mPaymentNetDaysPropertyName = "paymentNetDays";
  public String getPaymentNetDaysPropertyName() { return mPaymentNetDaysPropertyName; }
  public void setPaymentNetDaysPropertyName(String pName) { mPaymentNetDaysPropertyName = pName; }

  private String mPreferredFormatPropertyName = "preferredFormat";
  public String getPreferredFormatPropertyName() { return mPreferredFormatPropertyName; }
  public void setPreferredFormatPropertyName(String pName) { mPreferredFormatPropertyName = pName; }

  private String mPreferredDeliveryModePropertyName = "preferredDeliveryMode";
  public String getPreferredDeliveryModePropertyName() { return mPreferredDeliveryModePropertyName; }
  public void setPreferredDeliveryModePropertyName(String pName) { mPreferredDeliveryModePropertyName = pName; }

  /**
   * Filled with the time CopyInvoiceRequestProperties runs, not the time the item is stored.
   */
  private String mCreationDatePropertyName = "creationDate";
  public String getCreationDatePropertyName() { return mCreationDatePropertyName; }
  public void setCreationDatePropertyName(String pName) { mCreationDatePropertyName = pName; }
}
