package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.FulfillerSystem;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Pipeline processor to update the order repository
 * 
 * <p/><PRE>
 *
 * 	Pipeline Parameters
 * 		Map ModificationsList  		- List containing any <code>Modification</code>s
 * 									  that should be performed to an order before of is sent for
 * 									  fulfillment
 * 		Map Order				    - The Order being processed
 * 		Map FulfillerSystem		    - FulfillmentSystem reference
 *
 * Conditions
 * 		Return code
 * 			1 - Processing complete
 *</PRE>
 **/
public class ProcUpdateOrderRepository implements PipelineProcessor {
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/processor/ProcUpdateOrderRepository.java#2 $$Change: 768796 $";

	// resource bundle stuff.
	static final String MY_RESOURCE_NAME = "atg.commerce.fulfillment.FulfillmentResources";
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
	 * Saves the order through the order manager only when ModificationsList is non-empty, and
	 * returns SUCCESS in both cases. ModificationsList must be present in the map. Order and
	 * FulfillerSystem are checked for null.
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

		HashMap map = (HashMap) pParam;

		Order pOrder           = (Order) map.get("Order");
		// A plain FulfillerSystem is enough here, since only its order manager, tools and logging
		// are used.
		FulfillerSystem of = (FulfillerSystem) map.get("FulfillerSystem");
		List performedModifications    = (List) map.get("ModificationsList");

		//Check for null param
		if (pOrder == null) {
			throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
					MY_RESOURCE_NAME, sResourceBundle));
		}
		
		if (of == null) {
			throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderFulfillerParameter", 
					MY_RESOURCE_NAME, sResourceBundle));
		}

		// An empty list means nothing changed during this run, so the repository write is skipped.
		if (performedModifications.size() > 0) {
			if (of.isLoggingDebug()) {
				of.logDebug("Inside updateOrderRepository");
				// The full order dump runs only when debug logging is on.
				of.getOrderFulfillmentTools().printOrder(pOrder);
			}
			
			// update the order in repository
			of.getOrderManager().updateOrder(pOrder);
		}
		return SUCCESS;
	}
}
