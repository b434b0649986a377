/*
 * Subclasses the atg.commerce cost center implementation and implements this package's CostCenter
 * interface, adding only a static identifier string.
 */
package atg.b2bcommerce.order;

public class CostCenterImpl extends atg.commerce.order.CostCenterImpl implements CostCenter
{
	//-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterImpl.java#2 $$Change: 768806 $";

} // end of class
