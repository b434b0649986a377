/*
 * Subclasses the atg.commerce cost center manager and overrides nothing, so all of its behaviour
 * comes from the parent class.
 */
package atg.b2bcommerce.order;

public class CostCenterManager extends atg.commerce.order.CostCenterManager 
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterManager.java#2 $$Change: 768806 $";

} // end of class
