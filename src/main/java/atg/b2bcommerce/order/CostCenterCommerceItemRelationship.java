/*
 * Re-declares the base commerce cost center to commerce item relationship class in the B2B
 * package, inheriting all behaviour and adding only a version string.
 */
package atg.b2bcommerce.order;

public class CostCenterCommerceItemRelationship extends atg.commerce.order.CostCenterCommerceItemRelationship {

  // -------------------------------------
  // Class Version String
  // -------------------------------------
  public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterCommerceItemRelationship.java#2 $$Change: 768806 $";

}
