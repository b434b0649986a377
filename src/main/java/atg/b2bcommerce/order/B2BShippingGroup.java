/*
 * Declares the B2B shipping group type as an extension of ShippingGroup that adds no methods, only
 * a version string.
 */
package atg.b2bcommerce.order;

import atg.commerce.order.ShippingGroup;

public interface B2BShippingGroup extends ShippingGroup {

  // -------------------------------------
  // Class Version String
  // -------------------------------------
  String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BShippingGroup.java#2 $$Change: 768806 $";


}
