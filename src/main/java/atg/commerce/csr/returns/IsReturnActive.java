package atg.commerce.csr.returns;

import atg.commerce.order.OrderHolder;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

//-----------------------------------------------------------------------------
public class IsReturnActive extends DynamoServlet {
	// ---------------------------------------
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/IsReturnActive.java#2 $$Change: 791340 $";

	// ---------------------------------------------------
	// CONSTANTS
	// ---------------------------------------------------

	// default true and false parameter names
	public final static ParameterName TRUE = ParameterName.getParameterName("true");
	/**
	 * Open parameter served when the order holder has no return request.
	 */
	public final static ParameterName FALSE = ParameterName.getParameterName("false");
	/**
	 * This parameter is set only on the true branch.
	 */
	public final static String RETURN_REQUEST = "returnRequest";

	// ---------------------------------------
	// properties
	// ---------------------------------------------------

	// ---------------------------------------------------
	// property: orderHolder

	protected OrderHolder mOrderHolder;

	// ---------------------------------------------------
	/**
	 * Get the OrderHolder for this exchange.
	 * 
	 * @return the OrderHolder for this exchange.
	 */
	public OrderHolder getOrderHolder() {
		return mOrderHolder;
	}

	// ---------------------------------------------------
	/**
	 * Set the OrderHolder for this exchange.
	 * 
	 * @param pOrderHolder
	 *            the OrderHolder for this exchange.
	 */
	public void setOrderHolder(OrderHolder pOrderHolder) {
		// Must be configured; service dereferences the holder without a null check.
		mOrderHolder = pOrderHolder;
	}

	// ---------------------------------------------------
	// METHODS
	// ---------------------------------------------------

	// ---------------------------------------------------
	/**
	 * This servlet simply serves the true or the false output parameter based
	 * on whether the order holder has an active return request. If so, the
	 * return request is set as the returnRequest parameter.
	 * 
	 * @param pReq
	 * @param pRes
	 * @exception ServletException
	 * @exception IOException
	 */
	public void service(DynamoHttpServletRequest pReq,
			DynamoHttpServletResponse pRes) throws ServletException,
			IOException {
		// A null return request from the holder means no return is active.
		ReturnRequest returnRequest = getOrderHolder().getReturnRequest();

		if (returnRequest != null) {
			// Set before serving so the true output can read the request.
			pReq.setParameter(RETURN_REQUEST, returnRequest);
			pReq.serviceLocalParameter(TRUE, pReq, pRes);
		} else {
			// No returnRequest parameter is set on this branch.
			pReq.serviceLocalParameter(FALSE, pReq, pRes);
		}
	}

}
