package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.IllegalOrderStateException;
import atg.commerce.fulfillment.OrderFulfiller;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 ** Pipeline processor to verify an order before fulfillment.
 * 
 * 	Pipeline Parameters
 * 		Map Order				    - The Order being processed
 * 		Map FulfillerSystem	        - FulfillmentSystem reference
 * Conditions
 * 		Return code
 * 			1 - Order verified
 * 			0 - Order is in an illegal state
 ** 
 **/
public class ProcVerifyOrderForFulfillment implements PipelineProcessor {
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/processor/ProcVerifyOrderForFulfillment.java#2 $$Change: 768796 $";

		// resource bundle stuff.
		static final String MY_RESOURCE_NAME = "atg.commerce.fulfillment.FulfillmentResources";
		/**
		 * This is the same shared resource bundle, loaded once per class with the licensed default
		 * locale.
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
		 * Verify the order before fulfillment
		 * @param Object pParam - HashMap containing Order and FulfillerSystem
		 * @param PipelineResult pResult
		 * @return 1 if the order was verified, 0 if it is in an illegal state
		 */
		public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

			HashMap map = (HashMap) pParam;

			Order pOrder = (Order) map.get("Order");
			// FulfillerSystem must be an OrderFulfiller, because verification goes through its
			// OrderFulfillmentTools.
			OrderFulfiller of  = (OrderFulfiller) map.get("FulfillerSystem");

			//Check for null param
			if (pOrder == null) {
				throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
						MY_RESOURCE_NAME, sResourceBundle));
			}
			
			if (of == null) {
				throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderFulfillerParameter", 
						MY_RESOURCE_NAME, sResourceBundle));
			}

			// An illegal order state is signalled by IllegalOrderStateException. It is turned into
			// return code 0 so the pipeline branches instead of aborting. Any other exception
			// propagates to the pipeline.
			try {
				of.getOrderFulfillmentTools().verifyOrderFulfillment(pOrder);
				return SUCCESS;
			}
			catch (IllegalOrderStateException c) {
				if (of.isLoggingError()) {
					// The exception is logged only when error logging is enabled, and it is not
					// rethrown.
					of.logError(c);
				}
				return 0;
			}			
		}
}
