/*
 * Concrete action that calls the chosen method directly by reflection on the looked-up target and
 * ignores any return value.
 */
package atg.eai.framework.action;

import java.lang.reflect.Method;

public class InvokeMethodImpl extends InvokeMethod {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/eai/framework/action/InvokeMethodImpl.java#2 $$Change: 768666 $";

	public void invoke(Method pMethod, Object pTarget, Object[] pArgs)
			throws Exception {
		pMethod.invoke(pTarget, pArgs);
	}
}
