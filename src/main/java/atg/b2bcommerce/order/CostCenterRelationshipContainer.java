/*
 * Extends the atg.commerce cost center relationship container interface and adds only a constant,
 * which is implicitly public, static and final.
 */
package atg.b2bcommerce.order;

public interface CostCenterRelationshipContainer extends
		atg.commerce.order.CostCenterRelationshipContainer {
	//-------------------------------------
	/**
	 * The class version string.
	 */
	String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterRelationshipContainer.java#2 $$Change: 768806 $";
}
