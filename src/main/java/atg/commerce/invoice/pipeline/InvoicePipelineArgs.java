/*
 * Carries the values an invoice pipeline chain needs from one processor to the next. Every
 * accessor is a get or put on this HashMap under a key from InvoicePipelineConstants, so a
 * processor such as SetPaymentDueDate reads what the caller or an earlier processor stored. A key
 * that was never set reads as null. Each getter casts, so a value of the wrong type put directly
 * under a key fails with ClassCastException when it is read.
 */
package atg.commerce.invoice.pipeline;

import atg.commerce.invoice.InvoiceManager;
import atg.commerce.invoice.messaging.InvoiceMessage;
import atg.payment.invoicerequest.InvoiceRequestInfo;
import atg.repository.RepositoryItem;

import java.util.HashMap;

/** The parameter of the invoice chains: the manager, the invoice item and the request it answers. */
public class InvoicePipelineArgs extends HashMap implements InvoicePipelineConstants
{
  public InvoicePipelineArgs() {
  }

  public InvoicePipelineArgs(InvoiceManager pInvoiceManager, RepositoryItem pInvoice) {
    setInvoiceManager(pInvoiceManager);
    setInvoice(pInvoice);
  }

  /**
   * Delegates to the two-argument constructor first, so all three values are in the map before the
   * chain runs; no constructor sets the invoice message.
   */
  public InvoicePipelineArgs(InvoiceManager pInvoiceManager, RepositoryItem pInvoice, InvoiceRequestInfo pInfo) {
    this(pInvoiceManager, pInvoice);
    setInvoiceRequestInfo(pInfo);
  }

  public InvoiceManager getInvoiceManager() { return (InvoiceManager) get(INVOICE_MANAGER); }
  public void setInvoiceManager(InvoiceManager pManager) { put(INVOICE_MANAGER, pManager); }

  public RepositoryItem getInvoice() { return (RepositoryItem) get(INVOICE); }
  public void setInvoice(RepositoryItem pInvoice) { put(INVOICE, pInvoice); }

  public InvoiceRequestInfo getInvoiceRequestInfo() { return (InvoiceRequestInfo) get(INVOICE_REQUEST_INFO); }
  public void setInvoiceRequestInfo(InvoiceRequestInfo pInfo) { put(INVOICE_REQUEST_INFO, pInfo); }

  public InvoiceMessage getInvoiceMessage() { return (InvoiceMessage) get(INVOICE_MESSAGE); }
  public void setInvoiceMessage(InvoiceMessage pMessage) { put(INVOICE_MESSAGE, pMessage); }
}
