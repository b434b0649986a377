/*
 * Extends the base commerce cost center container interface for the B2B package without adding
 * methods, only a version identifier string.
 */
package atg.b2bcommerce.order;

public interface CostCenterContainer extends atg.commerce.order.CostCenterContainer {
  // -------------------------------------
  // Class Version String
  // -------------------------------------
  String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterContainer.java#2 $$Change: 768806 $";
}
