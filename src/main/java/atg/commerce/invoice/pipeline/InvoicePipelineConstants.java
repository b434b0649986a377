/*
 * Map keys under which InvoicePipelineArgs stores its values, plus a chain name; renaming a key
 * string changes the entry that every matching getter and setter uses.
 */
package atg.commerce.invoice.pipeline;

/** Keys of the invoice chain parameters and the chain names. */
public interface InvoicePipelineConstants
{
  public static final String INVOICE_MANAGER = "InvoiceManager";
  public static final String INVOICE = "Invoice";
  public static final String INVOICE_REQUEST_INFO = "InvoiceRequestInfo";
  public static final String INVOICE_MESSAGE = "InvoiceMessage";

  public static final String ADD_INVOICE_CHAIN = "addInvoice";
}
