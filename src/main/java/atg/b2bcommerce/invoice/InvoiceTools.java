/*
 * Extends the commerce invoice tools class with no overrides, adding only a static version
 * identifier string.
 */
package atg.b2bcommerce.invoice;

public class InvoiceTools extends atg.commerce.invoice.InvoiceTools {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/InvoiceTools.java#2 $$Change: 768806 $";
}  // InvoiceTools
