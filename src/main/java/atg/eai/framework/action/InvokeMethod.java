/*
 * Abstract process action that looks up an object by JNDI name and calls one of its public
 * methods, filling each argument from a named property of the incoming message. executeAction
 * reads the three parameters stored by initialize and picks the method by name and argument count
 * through findMethod. It then builds the argument array and hands it to the subclass's invoke. Any
 * exception on the way is logged through EAIUtils and not rethrown, so the process carries on as
 * if the call succeeded.
 */
package atg.eai.framework.action;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyConverterImpl;
import atg.eai.framework.EAIEnvelope;
import atg.eai.framework.EAIUtils;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.InitialContext;

public abstract class InvokeMethod extends ActionImpl {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/eai/framework/action/InvokeMethod.java#2 $$Change: 768666 $";

	/**
	 * Separator for the arguments parameter; for example "orderId,total" names two message
	 * properties.
	 */
	public static final String METHOD_ARG_DELIMITER = ",";
	public static final Class[] EMPTY_TYPE_LIST = new Class[0];

	public void initialize(Map params) throws ProcessException {
		storeRequiredParameter(params, "jndi", String.class);
		storeRequiredParameter(params, "method", String.class);
		storeOptionalParameter(params, "arguments", String.class);
	}

	protected void executeAction(ProcessExecutionContext pCtx)
			throws ProcessException {
		String jndiRef = (String) getParameterValue("jndi", pCtx);
		String methodName = (String) getParameterValue("method", pCtx);
		String args = (String) getParameterValue("arguments", pCtx);

		// StringTokenizer drops empty tokens but keeps spaces: "a,,b" gives two names, while "a,
		// b" gives "a" and " b".
		List argList = new Vector();
		if (args != null) {
			StringTokenizer tok = new StringTokenizer(args,
					METHOD_ARG_DELIMITER);
			while (tok.hasMoreTokens()) argList.add(tok.nextToken());
		}

		Object data = pCtx.getMessage();
		// An envelope is unwrapped so property lookups run against its body.
		if (data instanceof EAIEnvelope) data = ((EAIEnvelope) data).getBody();

		try {
			InitialContext ic = new InitialContext();
			Object target = ic.lookup(jndiRef);
			// The method is chosen by how many names were listed, not by their types; with no
			// arguments parameter only a no-argument method can match.
			Method method = findMethod(target.getClass(), methodName,
					argList.size());
			Class[] argTypes = method.getParameterTypes();
			int argCount = argTypes.length;
			Object[] argValues = new Object[argCount];
			for (int i = 0; i < argCount; i++) {
				argValues[i] = null;
				if (i < argList.size()) {
					String argName = argList.get(i).toString();
					Object dataArg = DynamicBeans.getPropertyValue(data,
							argName);
					// A null property value leaves this slot null, as does a value whose class
					// does not fit the parameter below.
					if (dataArg == null) continue;
					Class dataType = dataArg.getClass();
					// Only a String value bound for a non-String parameter is converted; for
					// example "42" for an int parameter is passed to EAIUtils.upgrade with int as
					// the target type.
					if ((!argTypes[i].equals(String.class))
							&& (dataType.equals(String.class))) {
						dataArg = EAIUtils.upgrade(dataArg.toString(),
								argTypes[i]);
					}
					// A primitive type such as int is never assignable from an object class, so
					// the parameter type goes through wrapperType before the test.
					if (DynamicPropertyConverterImpl.wrapperType(argTypes[i]).isAssignableFrom(dataArg.getClass())) {
						argValues[i] = dataArg;
					}
				}
			}
			invoke(method, target, argValues);
		} catch (Exception e) {
			// Failures are only logged, so executeAction returns normally.
			EAIUtils.logError(e);
		}
	}

	/**
	 * The public method of the class with the given name that takes the given number of
	 * arguments.
	 */
	static Method findMethod(Class pClass, String pName, int pArgCount)
			throws NoSuchMethodException {
		Method[] methods = pClass.getMethods();
		// The first match in getMethods order wins, and that order is unspecified, so overloads
		// with the same argument count are not told apart.
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(pName)
					&& methods[i].getParameterTypes().length == pArgCount)
				return methods[i];
		}
		throw new NoSuchMethodException(pClass.getName() + "." + pName + " with "
				+ pArgCount + " arguments");
	}

	/**
	 * Subclasses make the actual call; executeAction passes an array whose length equals the
	 * method's parameter count.
	 */
	public abstract void invoke(Method pMethod, Object pTarget,
			Object[] pArgs) throws Exception;
}
