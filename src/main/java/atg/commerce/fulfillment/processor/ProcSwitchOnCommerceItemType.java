package atg.commerce.fulfillment.processor;

import atg.commerce.order.ConfigurableCommerceItem;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 ** Pipeline processor to switch on a commerce item's type.
 * 
 * 	Pipeline Parameters
 * 		Map ShippingGroupCommerceItemRelationship  		- <code>ShippingGroupCommerceItemRelationship</code>
 * Conditions
 * 		Return code
 * 			1 - This is a standard CommerceItem class
 * 			2 - This is a ConfigurableCommerceItem class
 ** 
 **/
public class ProcSwitchOnCommerceItemType implements PipelineProcessor {
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/processor/ProcSwitchOnCommerceItemType.java#2 $$Change: 768796 $";

	// resource bundle stuff.
	static final String MY_RESOURCE_NAME = "atg.commerce.fulfillment.FulfillmentResources";
	private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(
			MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

	private final int COMMERCEITEM = 1;
	private final int CONFIGURABLECOMMERCEITEM = 2;
	
	/**
	 * Returns an array containing the return codes that this processor can return
	 * from its runProcess method.
	 */
	public int[] getRetCodes() {
		// Both branch codes are listed, because runProcess can return either one.
		return new int[] { COMMERCEITEM, CONFIGURABLECOMMERCEITEM };
	}

	/**
	 * Switch on a commerceItem's type
	 * @param Object pParam - HashMap containing ShippingGroupCommerceItemRelationship
	 * @param PipelineResult pResult
	 * @return int which corresponds to the commerce item's type
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

		HashMap map = (HashMap) pParam;

		// The relationship must be present in the map under this exact key.
		ShippingGroupCommerceItemRelationship sgcir = (ShippingGroupCommerceItemRelationship) map.get("ShippingGroupCommerceItemRelationship");
		
		// instanceof also matches subclasses of ConfigurableCommerceItem, so they take branch 2.
		// Every other item type falls through to branch 1.
		if (sgcir.getCommerceItem() instanceof ConfigurableCommerceItem) {
            return CONFIGURABLECOMMERCEITEM;
        }

        return COMMERCEITEM;
	}

}
