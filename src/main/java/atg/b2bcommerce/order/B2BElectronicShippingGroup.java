/*
 * Specializes the electronic shipping group for B2B by inheritance alone, adding only a version
 * identifier string.
 */
package atg.b2bcommerce.order;

import atg.commerce.order.ElectronicShippingGroup;

public class B2BElectronicShippingGroup extends ElectronicShippingGroup {
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BElectronicShippingGroup.java#2 $$Change: 768806 $";
}
