/*
 * Re-declares the base commerce SetPaymentDueDate pipeline class in the B2B package, inheriting
 * every behaviour and adding only a version identifier string.
 */
package atg.b2bcommerce.invoice.pipeline;

public class SetPaymentDueDate extends atg.commerce.invoice.pipeline.SetPaymentDueDate {
    //-------------------------------------
    // Class Version String
    //-------------------------------------
    public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/pipeline/SetPaymentDueDate.java#2 $$Change: 768806 $";
}
