/*
 * Subclasses the base order lookup for the B2B package without overriding any behaviour, and adds
 * only a version identifier string.
 */
package atg.b2bcommerce.order;

import atg.commerce.order.OrderLookup;

public class B2BOrderLookup extends OrderLookup {

  // -------------------------------------
  // Class Version String
  // -------------------------------------
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BOrderLookup.java#2 $$Change: 768806 $";

}
