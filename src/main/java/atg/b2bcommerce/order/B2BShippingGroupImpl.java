/*
 * Subclasses ShippingGroupImpl for the B2B package without overriding any behaviour; it adds only
 * a version identifier string.
 */
package atg.b2bcommerce.order;

import atg.commerce.order.ShippingGroupImpl;

public class B2BShippingGroupImpl extends ShippingGroupImpl {

  // -------------------------------------
  // Class Version String
  // -------------------------------------
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BShippingGroupImpl.java#2 $$Change: 768806 $";

}
