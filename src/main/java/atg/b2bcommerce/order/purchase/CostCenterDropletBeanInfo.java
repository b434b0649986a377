package atg.b2bcommerce.order.purchase;

/**
 * Subclasses the atg.commerce bean info for the cost center droplet and adds only a static string.
 */
public class CostCenterDropletBeanInfo extends atg.commerce.order.purchase.CostCenterDropletBeanInfo 
{ 
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/purchase/CostCenterDropletBeanInfo.java#2 $$Change: 768806 $";
}
