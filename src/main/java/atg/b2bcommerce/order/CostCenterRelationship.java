/*
 * Extends the atg.commerce cost center relationship interface and adds one constant, which is
 * implicitly public, static and final.
 */
package atg.b2bcommerce.order;

public interface CostCenterRelationship extends
		atg.commerce.order.CostCenterRelationship {
	/**
	 * The class version string.
	 */
	//-------------------------------------
	String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterRelationship.java#2 $$Change: 768806 $";
}
