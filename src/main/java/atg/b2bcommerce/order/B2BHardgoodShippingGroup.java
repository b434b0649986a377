/*
 * Specializes the hardgood shipping group for B2B by inheritance alone, adding only a version
 * string.
 */
package atg.b2bcommerce.order;

import atg.commerce.order.HardgoodShippingGroup;

public class B2BHardgoodShippingGroup extends HardgoodShippingGroup {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BHardgoodShippingGroup.java#2 $$Change: 768806 $";
}
