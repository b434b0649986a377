/*
 * Declares the B2B commerce item type as an extension of CommerceItem that adds no methods, only a
 * version identifier string.
 */
package atg.b2bcommerce.order;

import atg.commerce.order.CommerceItem;

public interface B2BCommerceItem extends CommerceItem {

  // -------------------------------------
  // Class Version String
  // -------------------------------------
  String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BCommerceItem.java#2 $$Change: 768806 $";


}
