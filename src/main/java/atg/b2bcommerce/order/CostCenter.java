/*
 * Declares the B2B cost center type as an extension of the base commerce CostCenter interface,
 * adding only a version string.
 */
package atg.b2bcommerce.order;

public interface CostCenter extends atg.commerce.order.CostCenter {

  // -------------------------------------
  // Class Version String
  // -------------------------------------

  String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenter.java#2 $$Change: 768806 $";
}
