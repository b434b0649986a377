package atg.commerce.fulfillment.processor;

import atg.commerce.fulfillment.Constants;
import atg.commerce.fulfillment.InventoryFulfiller;
import atg.commerce.fulfillment.Modification;
import atg.commerce.fulfillment.OrderFulfillmentTools;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.states.ShippingGroupStates;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

/**
 ** Pipeline processor to verify a shipping group for fulfillment or completion.
 *	<ol>
 *		<li>Order should not be null
 *		<li>Shipping group should not have shipped already and should be in pending shipping state
 *		<li>Modification should be failed in case of any errors
 *	</ol>
 *
 * <p/><PRE>
 *
 * 	Pipeline Parameters
 * 		Map ModificationsList  		- List containing any <code>Modification</code>s
 * 			that should be performed to an order before of is sent for
 * 			fulfillment
 * 		Map Order				    - The Order being processed
 * 		Map FulfillerSystem		    - FulfillmentSystem reference
 * 		Map Modification			- Modification corresponding to shipping group ID
 * 			being processed
 * 		Map ShippingGroupId			- The ID of the shipping group with respect to
 * 			which sub processing is being performed
 *
 * Conditions
 * 		Return code
 * 			1 - Shipping group is pending shipment; it is added to the map as ShippingGroup
 * 			0 - Shipping group has already shipped or is not pending shipment
 *</PRE>
 ** 
 **/
public class ProcVerifyShippingGroupForCompletion implements PipelineProcessor {
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/processor/ProcVerifyShippingGroupForCompletion.java#3 $$Change: 788278 $";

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
	 * Verify the shipping group.
	 * @param Object pParam - HashMap containing Order, FulfillerSystem, Modification, List of ModificationsList, and ShippingGroupId
	 * @param PipelineResult pResult
	 * @return 1 if the shipping group is pending shipment, 0 otherwise
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

		HashMap map = (HashMap) pParam;

		// FulfillerSystem must be an InventoryFulfiller, because the shipping group states come
		// from it.
		InventoryFulfiller of  = (InventoryFulfiller) map.get("FulfillerSystem");
		Order pOrder               = (Order) map.get("Order");
		// Modification and ModificationsList are optional. They are used only when the state check
		// fails.
		Modification pModification = (Modification) map.get("Modification");
		String sgId                = (String) map.get("ShippingGroupId");
		List performedModifications        = (List) map.get("ModificationsList");

		// The fulfiller is checked first, because the null-order branch logs through it.
		if (of == null) {
			throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderFulfillerParameter", 
					MY_RESOURCE_NAME, sResourceBundle));
		}

		if  ( pOrder == null) {
			if (of.isLoggingError()) {
				of.logError(Constants.ORDER_IS_NULL);
			}
			throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
					MY_RESOURCE_NAME, sResourceBundle));
		}
		
        OrderFulfillmentTools tools = of.getOrderFulfillmentTools();
        ShippingGroupStates sgs = of.getShippingGroupStates();

        //Check whether the shipping group has already shipped
        ShippingGroup sg = null;
        // sgId must name a shipping group that belongs to this order.
        sg = pOrder.getShippingGroup ( sgId );
        // States are compared as int values looked up by name. A group in no_pending_action counts
        // as already shipped and returns 0 quietly. In that case no error is added and no
        // modification is failed.
        if (sg.getState() == sgs.getStateValue("no_pending_action")) {
            if (of.isLoggingDebug()) {
                of.logDebug("ShippingGroup " + sg.getId() + " has already shipped in order " + pOrder.getId());
            }
            return 0;
            
        }

        //Fail if order shipping group is not pending shipment
        if (sg.getState() != sgs.getStateValue("pending_shipment")) {
            if (of.isLoggingError()) {
                of.logError(Constants.SHIPPING_GROUP_NOT_PENDING_SHIPMENT);
            }
            if (pModification != null) {
                // The failure is recorded against this modification within the performed
                // modifications list.
                tools.modificationFailed(pModification, performedModifications, Constants.SHIPPING_GROUP_NOT_PENDING_SHIPMENT); 
        	}
        	pResult.addError("InvalidState", Constants.SHIPPING_GROUP_NOT_PENDING_SHIPMENT);
			return 0;
        }
        
		//pParam HashMap may be used by other processors, hence add the
		//verified shipping group to it.
		map.put("ShippingGroup",sg);
		// Only this path puts ShippingGroup into the map, and it replaces any earlier value stored
		// under that key.
		return SUCCESS;
	}
}
