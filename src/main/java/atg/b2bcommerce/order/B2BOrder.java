/*
 * Declares the B2B order type as an extension of Order that adds no methods beyond a version
 * string.
 */
package atg.b2bcommerce.order;

import atg.commerce.order.Order;

public interface B2BOrder extends Order {

  // -------------------------------------
  // Class Version String
  // -------------------------------------
  String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BOrder.java#2 $$Change: 768806 $";
}
