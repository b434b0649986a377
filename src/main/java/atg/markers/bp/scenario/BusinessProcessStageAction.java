package atg.markers.bp.scenario;

import atg.core.util.ResourceUtils;
import atg.markers.MarkerConstants;
import atg.markers.bp.BusinessProcessConstants;
import atg.markers.scenario.MarkerAction;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;

import java.util.Map;

/**
 *	This action processes input from a business process scenario.  This superclass sets up the
 *	scenario configuration object, and grants access to a set of helper methods.
 * <p>Looks for the following required initialization parameters: 
 * key - this contains the business process name
 * value - this contains the business process stage
 * <p>Looks for the following optional initialization parameters:
 * data - this contains the string representation of the piece of data which 
 * must be tied to the marker.
 * duplicationMode - the duplication mode to use.
 * markerItemType - Repository item type name to create for the markering.
 * markerPropertyName - Name of the marker item property off which to pull the
 * search data.
 **/
public abstract class BusinessProcessStageAction
	extends MarkerAction
	implements BusinessProcessConstants
{
	public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/scenario/BusinessProcessStageAction.java#2 $$Change: 768666 $";
	/**
	 * Sets the MarkerConfiguration to the Object passed in.  A ProcessException
	 * is thrown if the object is not of type BusinessProcessScenarioConfiguration.
	 * @param pConfiguration This object contains initialization information 
	 * for the scenario.	
	 **/
	@Override
	protected void setMarkerConfiguration(Object pConfiguration)
		throws ProcessException
	{
		try
		{
			// A wrong type becomes a ProcessException naming the expected class. A null
			// configuration passes the cast.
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
	 * This method initializes all instance data of this action based on the 
	 * parameters provided in the Map argument.	 This implementation builds 
	 * on the MarkerAction.initialize() method.
	 * 
	 * Added parameters: key
	 *									 value
	 *									 data
	 *									 duplicationMode
	 *									 markerItemType
	 *									 markerPropertyName
	 *
	 * @param pParameters Parameters for this scenarios action, obtained from the
	 *										scenario XML file
	 * @exception ProcessException If the parameters are incorrectly configured,
	 *															 or any other error occurs that prevents correct initialization
	 */
	@Override
	public void initialize(Map pParameters)
		throws ProcessException
	{
		// The base initialization runs first. The debug and error logging below go through
		// mMarkerConfiguration.
		super.initialize(pParameters);
		if(mMarkerConfiguration.isLoggingDebug())
		{
			mMarkerConfiguration.logDebug("BusinessProcessStageToItem initialize started");
		}
		// "key" holds the business process name and "value" holds the stage; both are required.
		// The other four parameters are optional Strings.
		storeRequiredParameter(pParameters, "key", String.class);
		storeRequiredParameter(pParameters, "value", String.class);
		storeOptionalParameter(pParameters, "data", String.class);
		storeOptionalParameter(pParameters, "duplicationMode", String.class);
		storeOptionalParameter(pParameters, "markerItemType", String.class);
		storeOptionalParameter(pParameters, "markerPropertyName", String.class);

    {
			// The expression is evaluated with a null context, so only a value computable without
			// a running scenario is checked here. A null, empty or whitespace-only name fails
			// initialization; other expressions are not checked at this point.
			Expression expression = getParameterExpression("key");
			String value = null;

			if(expression.canGetValue(null))
			{
				value = (String)expression.getValue(null);
				if((value == null) || (value.trim().length() == 0 ))
				 {
					// The message names businessProcessName, not the "key" parameter used in the
					// scenario file.
					String[] msgArgs = {"businessProcessName"};
					String error = ResourceUtils.getMsgResource("MISSING_REQUIRED_PARAM",
						"atg.markers.UserResources", MarkerConstants.sResourceBundle, msgArgs);
					if(mMarkerConfiguration.isLoggingError())
					{
						mMarkerConfiguration.logError(error);
					}
					throw new ProcessException(error);
				}
			}
		}

		{
			// This applies the same blank check to the stage held in "value".
			Expression expression = getParameterExpression("value");
			String value = null;
			if(expression.canGetValue(null))
			{
				value = (String)expression.getValue(null);
				if((value == null) || (value.trim().length() == 0 ))
				{
					String[] msgArgs = {"businessProcessStage"};
					String error = ResourceUtils.getMsgResource("MISSING_REQUIRED_PARAM",
						"atg.markers.UserResources", MarkerConstants.sResourceBundle, msgArgs);
					if(mMarkerConfiguration.isLoggingError())
					{
						mMarkerConfiguration.logError(error);
					}
					throw new ProcessException(error);
				}
			}
		}

	}

	/**
	 * Called from doAction with the business process name and stage.  It is
	 * used by the subclasses to do the actual action.
	 *
	 * @param pContext The context that provides access to the Scenario Row.
	 **/
	protected abstract void doBusinessProcessStageAction(ProcessExecutionContext pContext,
		String pBusinessProcessName, String pBusinessProcessStage)
		throws ProcessException;


	/**
	 * Over-ride the base class's doAction, and delegate to the method
	 * doBusinessProcessStageAction;
	 **/
	@Override
	public void doAction(ProcessExecutionContext pContext)
		throws ProcessException
	{
		// The name and stage come from getKey and getValue for this context. They reach the
		// subclass without further checks.
		String mBusinessProcessName = getKey(pContext);
		String mBusinessProcessStage = getValue(pContext);

		doBusinessProcessStageAction(pContext, mBusinessProcessName, mBusinessProcessStage);
	}

}
