/*
 * Reuses the commerce invoice property tools class unchanged under the B2B package, declaring only
 * a static identifier string.
 */
package atg.b2bcommerce.invoice;

public class PropertyTools extends atg.commerce.invoice.PropertyTools {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/invoice/PropertyTools.java#2 $$Change: 768806 $";
}  // PropertyTools
