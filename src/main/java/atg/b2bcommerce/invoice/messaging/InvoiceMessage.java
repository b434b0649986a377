/*
 * Gives the base commerce invoice message a B2B package name; all behaviour is inherited and only
 * a version identifier string is added.
 */
package atg.b2bcommerce.invoice.messaging;

public class InvoiceMessage extends atg.commerce.invoice.messaging.InvoiceMessage {
    //-------------------------------------
    // Class Version String
    //-------------------------------------
    public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/messaging/InvoiceMessage.java#2 $$Change: 768806 $";
}
