package atg.b2bcommerce.payment.invoicerequest.processor;

/**
 * 
 * This processor may be used to process a particular invoice request.
 *
 */
public class ProcProcessInvoiceRequest
  extends atg.commerce.payment.processor.ProcProcessInvoiceRequest {

  /**
   * Class version string; this class adds no behaviour beyond its superclass.
   */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/payment/invoicerequest/processor/ProcProcessInvoiceRequest.java#2 $$Change: 768806 $";

}
