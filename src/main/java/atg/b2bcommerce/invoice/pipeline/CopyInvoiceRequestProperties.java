/*
 * Re-declares the base commerce CopyInvoiceRequestProperties pipeline class in the B2B package;
 * all behaviour is inherited and only a version identifier string is added.
 */
package atg.b2bcommerce.invoice.pipeline;

public class CopyInvoiceRequestProperties extends atg.commerce.invoice.pipeline.CopyInvoiceRequestProperties {
    //-------------------------------------
    // Class Version String
    //-------------------------------------
    public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/pipeline/CopyInvoiceRequestProperties.java#2 $$Change: 768806 $";
}
