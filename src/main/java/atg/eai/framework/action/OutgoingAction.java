/*
 * Abstract base for actions that send messages outward; it only registers a required String
 * "route" parameter for subclasses to read.
 */
package atg.eai.framework.action;

import atg.process.ProcessException;
import atg.process.action.ActionImpl;

import java.util.Map;

public abstract class OutgoingAction extends ActionImpl {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/eai/framework/action/OutgoingAction.java#2 $$Change: 768666 $";

	public void initialize(Map params) throws ProcessException {
		storeRequiredParameter(params, "route", String.class);
	}
}
