/*
 * Satisfies the B2B order interface entirely through OrderImpl, because that interface adds no
 * methods; only a version identifier string is added.
 */
package atg.b2bcommerce.order;

import atg.commerce.order.OrderImpl;

public class B2BOrderImpl
  extends OrderImpl
  implements B2BOrder {

  // -------------------------------------
  // Class Version String
  // -------------------------------------
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BOrderImpl.java#2 $$Change: 768806 $";

}
