package atg.b2bcommerce.order.purchase;

/**
 * Subclasses the atg.commerce cost center droplet, inheriting all of its rendering behaviour and
 * adding only a static string.
 */
public class CostCenterDroplet extends atg.commerce.order.purchase.CostCenterDroplet 
{ 
  /**
   *   The class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/purchase/CostCenterDroplet.java#2 $$Change: 768806 $";
}
