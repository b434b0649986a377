package atg.b2bcommerce.order;

import atg.commerce.order.OrderTools;

/**
 * The B2B extension of the base commerce implementation's OrderTools class.
 * 
 */
public class B2BOrderTools extends OrderTools {

  // -------------------------------------
  // Class version string
  // -------------------------------------
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BOrderTools.java#2 $$Change: 768806 $";
}
