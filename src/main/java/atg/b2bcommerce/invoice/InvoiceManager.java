/*
 * Subclasses the commerce invoice manager without overriding anything, so it behaves like its
 * superclass; adds an identifier string.
 */
package atg.b2bcommerce.invoice;

public class InvoiceManager extends atg.commerce.invoice.InvoiceManager {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/InvoiceManager.java#2 $$Change: 768806 $";
}  // InvoiceManager
