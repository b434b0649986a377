/*
 * Subclasses the atg.commerce cost center to shipping group relationship and keeps all of its
 * behaviour, adding only an identifier string.
 */
package atg.b2bcommerce.order;

/**
 * Extends OOTB CostCenterShippingGroupRelationship.
 */
public class CostCenterShippingGroupRelationship extends
		atg.commerce.order.CostCenterShippingGroupRelationship {
	public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterShippingGroupRelationship.java#2 $$Change: 768806 $";
}
