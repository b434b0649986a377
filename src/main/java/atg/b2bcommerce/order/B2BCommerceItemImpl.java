/*
 * Implements the B2B commerce item interface by inheriting everything from CommerceItemImpl; that
 * interface adds no methods, so nothing more is implemented here.
 */
package atg.b2bcommerce.order;

import atg.commerce.order.CommerceItemImpl;

public class B2BCommerceItemImpl extends CommerceItemImpl
  implements B2BCommerceItem {

  // -------------------------------------
  // Class Version String
  // -------------------------------------
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BCommerceItemImpl.java#2 $$Change: 768806 $";

}
