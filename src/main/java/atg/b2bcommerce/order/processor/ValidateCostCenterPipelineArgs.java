/*
 * Subclasses the atg.commerce argument holder for cost center validation pipelines, inheriting
 * every argument property and adding only a static string.
 */
package atg.b2bcommerce.order.processor;

public class ValidateCostCenterPipelineArgs extends atg.commerce.order.processor.ValidateCostCenterPipelineArgs {
	/**
	 * Class version string.
	 */
	//-------------------------------------
	public static String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/processor/ValidateCostCenterPipelineArgs.java#2 $$Change: 768806 $";

}
