/*
 * Re-declares the base commerce GenerateInvoiceMessage pipeline class in the B2B package,
 * inheriting all its behaviour and adding only a version identifier string.
 */
package atg.b2bcommerce.invoice.pipeline;

public class GenerateInvoiceMessage extends atg.commerce.invoice.pipeline.GenerateInvoiceMessage {
    //-------------------------------------
    // Class Version String
    //-------------------------------------
    public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/pipeline/GenerateInvoiceMessage.java#2 $$Change: 768806 $";
}
