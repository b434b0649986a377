/*
 * Extends the base invoice pipeline constants interface so that B2B code reaches the inherited
 * constants through this package; it adds only a version string.
 */
package atg.b2bcommerce.invoice.pipeline;

public interface InvoicePipelineConstants extends atg.commerce.invoice.pipeline.InvoicePipelineConstants {
    //-------------------------------------
    // Class Version String
    //-------------------------------------
    String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/pipeline/InvoicePipelineConstants.java#2 $$Change: 768806 $";
}
