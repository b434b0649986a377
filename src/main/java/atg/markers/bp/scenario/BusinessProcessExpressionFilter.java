package atg.markers.bp.scenario;

import atg.core.util.ResourceUtils;
import atg.markers.MarkerConstants;
import atg.markers.scenario.MarkerExpressionFilter;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;

/**
 *	This is the superclass of the business process Filter classes.  Insures that
 *	the appropriate configuration is available for use by subclasses.  Also
 *	provides access to two business process specific methods, getBusinessProcessName
 *	and getBusinessProcessStage.
 **/

public abstract class BusinessProcessExpressionFilter
	extends MarkerExpressionFilter
{
	public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/scenario/BusinessProcessExpressionFilter.java#2 $$Change: 768666 $";
	/**
	 * Sets the MarkerConfiguration to the Object passed in.  A ProcessException
	 * is thrown if the object is not of type BusinessProcessScenarioConfiguration.
	 * @param pConfiguration This object contains general (non-scenario-specific)
	 * initialization information for the scenario.  In this case, it should
	 * be a instance of atg.markers.bp.scenario.BusinessProcessScenarioConfiguration.
	 **/
	@Override
	protected void setMarkerConfiguration(Object pConfiguration)
		throws ProcessException
	{
		try
		{
			// A wrong type raises ClassCastException, which is turned into a ProcessException
			// naming the expected class. A null configuration passes the cast and is stored.
			mMarkerConfiguration = (BusinessProcessScenarioConfiguration)pConfiguration;
		}
		catch(ClassCastException exc)
		{
			String[] msgArgs = {"atg.markers.bp.scenario.BusinessProcessScenarioConfiguration"};
			String error = ResourceUtils.getMsgResource("WRONG_TYPE_SCENARIO_CONFIGURATION",
				"atg.markers.UserResources", MarkerConstants.sResourceBundle, msgArgs);
			throw new ProcessException(error);
		}
	}
	/**
		 Extract the BusinessProcessName parameter from the operation list and return it to the caller.
	*/

	protected String getBusinessProcessName(ProcessExecutionContext pContext)
		throws ProcessException
	{

		// Operand 0 holds the business process name; operand 1 holds the stage, which
		// getBusinessProcessStage reads.
		Expression[] operands = getOperands();

		// With no operands the name is null rather than an error, and callers pass that null on to
		// the manager.
		if((operands == null) || (operands.length == 0))
		{
			return null;
		}

		Expression expression = operands[0];
		String value = null;

		// When the expression cannot be evaluated in this context, null is returned without any
		// debug logging.
		if (expression.canGetValue(pContext))
		{
			// A non-String operand value fails this cast with a ClassCastException.
			value = (String)expression.getValue(pContext);
			if (mMarkerConfiguration.isLoggingDebug())
			{
				if (value == null)
				{
					mMarkerConfiguration.logDebug("expression BusinessProcessName is null");
				}
				else if (value.length() == 0)
				{
					mMarkerConfiguration.logDebug("expression BusinessProcessName length is 0");
				}
				else
				{
					mMarkerConfiguration.logDebug("expression BusinessProcessName is " + value);
				}
			}
		}
		return value;
	}
	/**
		 Extract the BusinessProcessStage parameter from the operation list and return it to the caller.
	*/

	protected String getBusinessProcessStage(ProcessExecutionContext pContext)
		throws ProcessException
	{

		Expression[] operands = getOperands();

		// Fewer than two operands means there is no stage. The result is null, the same as for an
		// unevaluable expression.
		if((operands == null) || (operands.length < 2))
		{
			return null;
		}

		Expression expression = operands[1];
		String value = null;

		if (expression.canGetValue(pContext))
		{
			value = (String)expression.getValue(pContext);
			if (mMarkerConfiguration.isLoggingDebug())
			{
				if (value == null)
				{
					mMarkerConfiguration.logDebug("expression BusinessProcessStage is null");
				}
				else if (value.length() == 0)
				{
					mMarkerConfiguration.logDebug("expression BusinessProcessStage length is 0");
				}
				else
				{
					mMarkerConfiguration.logDebug("expression BusinessProcessStage is " + value);
				}
			}
		}
		return value;
	}

}
