/*
 * Subclasses the atg.commerce cost center relationship container implementation, so all container
 * behaviour is inherited and only a static string is added.
 */
package atg.b2bcommerce.order;

public class CostCenterRelationshipContainerImpl extends
		atg.commerce.order.CostCenterRelationshipContainerImpl {
	//-----------------------------------
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/CostCenterRelationshipContainerImpl.java#2 $$Change: 768806 $";
}
