package atg.b2bcommerce.order;

import atg.commerce.order.ConfigurableCommerceItem;

/**
 * Extend the ConfigurableCommerceItem class from the base commerce
 * module to specialize it to the B2B project
 */
public class B2BConfigurableCommerceItem extends ConfigurableCommerceItem {
  // -------------------------------------
  // Class Version String
  // -------------------------------------
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BConfigurableCommerceItem.java#2 $$Change: 768806 $";
}
