/*
 * Subclasses the UI commerce tools class for the B2B package without overriding anything; it adds
 * only a version identifier string.
 */
package atg.b2bcommerce.order;

import atg.ui.commerce.CommerceTools;

public class B2BCommerceTools extends CommerceTools {

  // -------------------------------------
  // Class version string
  // -------------------------------------
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BCommerceTools.java#2 $$Change: 768806 $";

}
