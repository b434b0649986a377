/*
 * Exposes the base commerce simple invoice message sink under the B2B package, inheriting all of
 * its behaviour and adding only a version identifier string.
 */
package atg.b2bcommerce.invoice.messaging;

public class SimpleInvoiceMessageSink extends atg.commerce.invoice.messaging.SimpleInvoiceMessageSink {
    //-------------------------------------
    // Class Version String
    //-------------------------------------
    public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/messaging/SimpleInvoiceMessageSink.java#2 $$Change: 768806 $";
}
