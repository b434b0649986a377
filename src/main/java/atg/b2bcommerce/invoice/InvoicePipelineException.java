package atg.b2bcommerce.invoice;

import atg.service.pipeline.PipelineResult;

/**
 * This exception is thrown if a problem occurs when invoking the invoice pipeline.
 * The pipeline result object is kept with the exception.
 *
 */

public class InvoicePipelineException extends atg.commerce.invoice.InvoicePipelineException {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/InvoicePipelineException.java#2 $$Change: 768806 $";

  /**
   * The failed pipeline result is handed to the parent so it stays with the exception for callers
   * to inspect.
   */
  public InvoicePipelineException(PipelineResult pObj) {
    super(pObj);
  }  // InvoicePipelineException(PipelineResult pObj) 

  /**
   * Same as above, with a message added.
   */
  public InvoicePipelineException(String pMsg,PipelineResult pObj) {
    super(pMsg,pObj);
  }  // InvoicePipelineException(String pMsg,PipelineResult pObj) 

}  // InvoicePipelineException
