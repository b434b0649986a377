package atg.b2bcommerce.payment.invoicerequest.processor;

/**
 * 
 * This is a processor that creates the info object used to process an invoice request.
 *
 */
public class ProcCreateInvoiceRequestInfo extends atg.commerce.payment.processor.ProcCreateInvoiceRequestInfo {

  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/payment/invoicerequest/processor/ProcCreateInvoiceRequestInfo.java#2 $$Change: 768806 $";

}
