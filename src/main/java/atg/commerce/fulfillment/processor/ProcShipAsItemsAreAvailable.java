package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.InventoryFulfiller;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 ** Pipeline branching processor to check if a shipping group of an order
 * may be shipped partially.
 *
 * 	Pipeline Parameters
 * 		Map Order				    - The Order being processed
 * 		Map FulfillerSystem	        - FulfillmentSystem reference
 * 		Map ShippingGroup	        - The ShippingGroup processed
 * Conditions
 * 		Return code
 * 			1 - Process shipping groups as items are available
 * 			0 - Wait for fulfillment system
 ** 
 **/
public class ProcShipAsItemsAreAvailable implements PipelineProcessor {
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/processor/ProcShipAsItemsAreAvailable.java#3 $$Change: 788278 $";

	// resource bundle stuff.
	static final String MY_RESOURCE_NAME = "atg.commerce.fulfillment.FulfillmentResources";
	/**
	 * The bundle is loaded once, when the class loads, using the licensed default locale. It
	 * supplies the messages for the null-parameter exceptions below.
	 */
	private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(
			MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

	private final int SUCCESS = 1;

	
	/**
	 * Returns an array containing the return codes that this processor can return
	 * from its runProcess method.
	 */
	public int[] getRetCodes() {
		return new int[] { SUCCESS };
	}

	/**
	 * Check if an order is allowed to've a partial shipment.
	 * @param Object pParam - HashMap containing Order, FulfillerSystem, and ShippingGroup
	 * @param PipelineResult pResult
	 * @return 1 if partial shipment is allowed, 0 otherwise
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

		// pParam must be a HashMap or a subclass of it. Any other type fails this cast with a
		// ClassCastException.
		HashMap map = (HashMap) pParam;

		// All three parameters are required. A missing key reads as null and is rejected below
		// before the fulfiller is asked anything.
		Order order             = (Order) map.get("Order");
		InventoryFulfiller of   = (InventoryFulfiller) map.get("FulfillerSystem");
		ShippingGroup pShippingGroup = (ShippingGroup) map.get("ShippingGroup");

		//Check for null param
		if (order == null) {
			throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
					MY_RESOURCE_NAME, sResourceBundle));
		}
		
		if (of == null) {
			throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderFulfillerParameter", 
					MY_RESOURCE_NAME, sResourceBundle));
		}
		
		if (pShippingGroup == null) {
			throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupParameter", 
					MY_RESOURCE_NAME, sResourceBundle));
		}

		// see if we allow partial shipment.
		boolean isAllowPartialShipment = false;
		// The decision rests entirely with the fulfiller for this particular order and shipping
		// group.
		isAllowPartialShipment = of.isAllowPartialShipment(order,pShippingGroup);
		if (of.isLoggingDebug()) {
			of.logDebug("isAllowPartialShipment = " + isAllowPartialShipment);
		}
		// 1 branches to shipping items as they become available, and 0 branches to waiting for the
		// fulfillment system.
		return (isAllowPartialShipment) ? 1 : 0;
	}

}
