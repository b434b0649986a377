package atg.commerce.fulfillment.processor;

import atg.commerce.CommerceException;
import atg.commerce.fulfillment.OrderFulfiller;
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
 ** Pipeline processor to split an existing shipping groups in an order  
 * if the actual fulfiller for the shipping groups is different from that
 * specified at the checkout time.
 * 
 * 	Pipeline Parameters
 * 		Map ModificationsList  		- List containing any <code>Modification</code>s
 * 			that should be performed to an order before of is sent for
 * 			fulfillment
 * 		Map ShippingGroupIds	- List containing IDs of ShippingGroup(s)
 * 			of a shippingGroup whose fulfiller has changed and needs to be splitted.
 * 		Map Order				    - The Order being processed
 * 		Map FulfillerSystem	        - FulfillmentSystem reference
 * Conditions
 * 		Return code
 * 			1 - Split shipping groups as necessary to support different fulfillers
 ** 
 **/
public class ProcSplitShippingGroupsForFulfillment implements PipelineProcessor {
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/processor/ProcSplitShippingGroupsForFulfillment.java#2 $$Change: 768796 $";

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
	 * Split an existing shipping groups in an order if the actual fulfiller is 
	 * different from that specified at  the checkout time.
	 * @param Object pParam - HashMap containing Order, FulfillerSystem, List of ModificationsList, and ShippingGroupIds
	 * @param PipelineResult pResult
	 * @return int
	 */
	public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

		HashMap map = (HashMap) pParam;

		// Only Order and FulfillerSystem are required. ShippingGroupIds and ModificationsList may
		// be absent and read as null.
		Order pOrder           = (Order) map.get("Order");
		// FulfillerSystem must be an OrderFulfiller here, because the split goes through its
		// OrderFulfillmentTools.
		OrderFulfiller of 	   = (OrderFulfiller) map.get("FulfillerSystem");
		List shippingGroupsToBeSplit 	   = (List) map.get("ShippingGroupIds");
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
		
		// A null or empty ID list means there is nothing to split. The processor still returns
		// SUCCESS, so the pipeline carries on either way. The modifications list is passed through
		// as given, even when null.
		if (shippingGroupsToBeSplit != null && shippingGroupsToBeSplit.size() > 0) {
			splitShippingGroups(of, pOrder, shippingGroupsToBeSplit, performedModifications);
		}
		
		// This is the only return code. Failures while splitting surface as a CommerceException
		// thrown from splitShippingGroups.
		return SUCCESS;
	}
	
	/**
	 * Wrapper method call OrderFulfillmentTools.splitShippingGroupsByFulfiller
 	 */
	protected List splitShippingGroups(OrderFulfiller of,
							Order pOrder, 
							List pShippingGroupsToBeSplit,
							List pModificationList) throws CommerceException {
		// Subclasses may override this to change how groups are split. runProcess ignores the
		// returned list.
		return of.getOrderFulfillmentTools().splitShippingGroupsByFulfiller(pOrder, pShippingGroupsToBeSplit, pModificationList);
	}

}
