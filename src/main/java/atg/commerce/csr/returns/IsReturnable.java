package atg.commerce.csr.returns;

import atg.commerce.order.CommerceItemImpl;
import atg.commerce.order.OrderImpl;
import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This servlet serves the true output parameter if the passed in item parameter
 * is returnable. otherwise false is served. This servlet assumes that the item
 * repository item has an order property.
 * 
 * 
 */
public class IsReturnable extends DynamoServlet {
	// ---------------------------------------
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/IsReturnable.java#2 $$Change: 791340 $";

	// ---------------------------------------
	/**
	 * Name of parameter used to indicate the commerce item the Returnable
	 * condition is to be determined for.
	 */
	public final static ParameterName ITEM_PARAM = ParameterName
			.getParameterName("item");

	// ---------------------------------------
	/**
	 * Name of parameter used to indicate the order the Returnable condition is
	 * to be determined for. If a order is specified it takes precedence over
	 * specification of a commerce item. This is used to check if an order can
	 * be returned at all.
	 */
	public final static ParameterName ORDER_PARAM = ParameterName
			.getParameterName("order");

	// ---------------------------------------
	/**
	 * Name of output parameter designated to be served if the Order specified
	 * is returnable.
	 */
	public final static String TRUE_OPARAM = "true";

	// ---------------------------------------
	/**
	 * Name of output parameter designated to be served if the Order specified
	 * is not returnable.
	 */
	public final static String FALSE_OPARAM = "false";

	// ---------------------------------------
	/**
	 * This parameter is set to the string describing why the order cannot be
	 * returned or why the item cannot be returned.
	 */
	public final static String RETURNABLE_DESCRIPTION = "returnableDescription";
	
	/**
	 * This parameter is set to the returnable state of an item or otder.
	 */
	public final static String RETURNABLE_STATE = "returnableState";

	// ---------------------------------------------------------------------------
	// property: returnManager
	protected ReturnManager mReturnManager;

	/**
	 * Sets the value of the property.
	 * 
	 * @param pReturnManager
	 *            the value of the property.
	 **/
	public void setReturnManager(ReturnManager pReturnManager) {
		// Must be configured; every state lookup goes through it with no null check.
		mReturnManager = pReturnManager;
	}

	/**
	 * Returns a reference to the ReturnManager instance.
	 * 
	 * @return a reference to the ReturnManager instance.
	 **/
	public ReturnManager getReturnManager() {
		return mReturnManager;
	}

	// ---------------------------------------------------------
	// METHODS
	// ---------------------------------------------------------

	//---------------------------------------------------------
	/**
	 * This method determines whether the item or order passed as parameters is
	 * returnable and serves an output parameter. The return value is assessed
	 * from calling either the {@link #getOrderReturnableState } or
	 * {@link #getItemReturnableState} The service method checks if the order
	 * parameter is present. If present, use that result, otherwise use item. If
	 * neither parameters are present, log a debug message if debugging and return.
	 * Otherwise serve the true or false parameter based on the returnable
	 * condition.
	 * 
	 * @param pReq
	 * @param pRes
	 * @exception ServletException
	 * @exception IOException
	 */
	public void service(DynamoHttpServletRequest pReq,
			DynamoHttpServletResponse pRes) throws ServletException,
			IOException {
		Object item = null;
		Object order = null;

		RepositoryItem commerceItemRepositoryItem = null;
		RepositoryItem orderRepositoryItem = null;
		item = pReq.getObjectParameter(ITEM_PARAM);
		order = pReq.getObjectParameter(ORDER_PARAM);
		boolean isReturnable = false;

		// With neither parameter present, no output is served at all.
		if (item == null && order == null) {
			if (isLoggingDebug()) {
				logDebug("no commerce item or order provided");
			}
			return;
		}

		//if order repository item passed use that, otherwise get repository
		// item from passed commerce item
		if (order != null) {
			// The order may be given as a RepositoryItem or an OrderImpl. Any other type throws
			// ClassCastException.
			if (order instanceof RepositoryItem) {
				orderRepositoryItem = (RepositoryItem) order;
			} else {
				orderRepositoryItem = ((OrderImpl) order).getRepositoryItem();
			}
		} else {
			if (item instanceof RepositoryItem) {
				commerceItemRepositoryItem = (RepositoryItem) item;
			} else {
				// The item may be a RepositoryItem or a CommerceItemImpl. Any other type throws
				// ClassCastException.
				commerceItemRepositoryItem = ((CommerceItemImpl) item)
						.getRepositoryItem();
			}
		}

		String description = null;
		String state = null;

		// if an order was passed use the order state
		// if an item was passed, then evaluate based on commerce item and order
		isReturnable = true;
		// An order parameter takes precedence, and the item parameter is then ignored.
		if (orderRepositoryItem != null) {
			state = getOrderReturnableState(orderRepositoryItem);
			description = ReturnableStates.getStateDescription(state, null);
			// The state lookup must not return null, since it is compared with equals.
			if (!state.equals("ORDER_RETURNABLE"))
				isReturnable = false;
		} else if (commerceItemRepositoryItem != null) {
			
			//check order level returnable state
			orderRepositoryItem = (RepositoryItem)commerceItemRepositoryItem.getPropertyValue("order");										  										 
			// If the item has no order, the order-level check is skipped and the item state alone
			// decides.
			if(orderRepositoryItem != null)
			{
			  state = getOrderReturnableState(orderRepositoryItem);										   											
			  description = ReturnableStates.getStateDescription(state,  null);
			  
			  // A failing order state stops the item check, so state and description then describe
			  // the order.
			  if(!state.equals("ORDER_RETURNABLE"))
			  {							
				isReturnable = false;			
			  }
			}
			
			//check item level returnable state if order level passed
			if (isReturnable) {
				// Reached only when the order passed. Item state and description overwrite the
				// order's values.
				state = getItemReturnableState(commerceItemRepositoryItem);
				description = ReturnableStates.getStateDescription(state, null);
				if (!state.equals("ITEM_RETURNABLE"))
					isReturnable = false;
			}
		}

		// Both parameters are set before serving so either output can show why the result was
		// reached.
		if (state != null)
			pReq.setParameter(RETURNABLE_STATE, state);
		
		if (description != null)
			pReq.setParameter(RETURNABLE_DESCRIPTION, description);

		// serve the output parameter associated with the returnable condition
		if (isReturnable)
			pReq.serviceLocalParameter(TRUE_OPARAM, pReq, pRes);
		else
			pReq.serviceLocalParameter(FALSE_OPARAM, pReq, pRes);
	}

	// ---------------------------------------------------------
	/**
	 * delegates call to ReturnTools
	 * 
	 * @param pOrder
	 *            order repository item
	 * @return the returnable state of the order
	 */
	protected String getOrderReturnableState(RepositoryItem pOrder) {
		return getReturnManager().getReturnTools().getOrderReturnableState(
				pOrder);
	}

	// ---------------------------------------------------------
	/**
	 * Delegates call to ReturnTools
	 * 
	 * @param pCommerceItem
	 * @return the returnable state of the commerce item
	 */
	protected String getItemReturnableState(RepositoryItem pCommerceItem) {
		return getReturnManager().getReturnTools().getItemReturnableState(
				pCommerceItem);
	}

	// ---------------------------------------------------------
	/**
	 * delegates call to ReturnTools
	 * 
	 * @param pOrder
	 *            order repository item
	 * @return true if order can be returned
	 */
	protected boolean isOrderReturnable(RepositoryItem pOrder) {
		// Boolean check in ReturnTools, separate from the state strings that service compares.
		return getReturnManager().getReturnTools().isReturnable(pOrder);
	}

	// ---------------------------------------------------------
	/**
	 * Delegates call to ReturnTools
	 * 
	 * @param pItem
	 * @return true if return tools allows the item to be returned
	 */
	protected boolean isItemReturnable(RepositoryItem pItem) {
		return getReturnManager().getReturnTools().isItemReturnable(pItem);
	}
}

// end of IsReturnable class
