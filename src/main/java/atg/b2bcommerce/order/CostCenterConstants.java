/*
 * Extends the base commerce cost center constants interface so that its constants are inherited
 * through this package; it adds only a version string.
 */
package atg.b2bcommerce.order;

public interface CostCenterConstants extends atg.commerce.order.CostCenterConstants {

  // -------------------------------------
  // Class Version String
  // -------------------------------------
  String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterConstants.java#2 $$Change: 768806 $";


}
