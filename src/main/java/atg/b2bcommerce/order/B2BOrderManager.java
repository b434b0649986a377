package atg.b2bcommerce.order;

import atg.commerce.order.SimpleOrderManager;

/**
 * The B2B extension of the base commerce order manager.
 * 
 */
public class B2BOrderManager extends SimpleOrderManager {

  // -------------------------------------
  // Class Version String
  // -------------------------------------
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BOrderManager.java#2 $$Change: 768806 $";
}
