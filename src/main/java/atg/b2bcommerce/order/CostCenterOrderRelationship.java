/*
 * Subclasses the atg.commerce cost center to order relationship and declares only a public static
 * identifier string.
 */
package atg.b2bcommerce.order;

/**
 * Extends OOTB CostCenterOrderRelationship.
 */
public class CostCenterOrderRelationship extends atg.commerce.order.CostCenterOrderRelationship {
	public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterOrderRelationship.java#2 $$Change: 768806 $";
}
