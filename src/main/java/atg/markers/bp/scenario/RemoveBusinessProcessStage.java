package atg.markers.bp.scenario;

import atg.markers.MarkerException;
import atg.markers.bp.BusinessProcessManager;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

/**
 * <p>This action processes input from a business process scenario.
 * <p>Looks for the following optional initialization parameters:
 * data - this contains the string representation of the piece of data which 
 * must be tied to the marker.  If unspecified this will default to 
 * "!_anyvalue_!"
 *
 * <P>Looks for the following required initialization parameters:
 *
 * <ul>
 *	<li><code>key</code>- this specifies the business process name
 *	<li><code>value</code>- this specifies the business process stage to remove
 * </ul>
 *
 * <p> Removes the business process markers with the indicated business process name and
 * business process stage and linked to the data from the repository.
 * Relies on the configuration class to get access to the markering engine.
 * @see atg.markers.bp.scenario.AddBusinessProcessStage
 * @see atg.markers.bp.scenario.HasBusinessProcessStage
 * @see atg.markers.bp.scenario.MostRecentBusinessProcessStage
 **/

public class RemoveBusinessProcessStage
	extends BusinessProcessStageAction	
{
	public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/scenario/RemoveBusinessProcessStage.java#2 $$Change: 768666 $";

	/**
	 * Modified behavior: Only returns a special token if the parameter 
	 * "data" is not defined.
	 *
	 * @param pContext The context that provides access to the Scenario Row
	 * @return The data the Input Row sends to this action, if parameter 
	 * defined, otherwise, the special token.
	 **/

	@Override
	protected String getData(ProcessExecutionContext pContext)
		throws ProcessException
	{
		// Without a "data" parameter, the token "!_anyvalue_!" is passed as the data, as the class
		// comment describes for the default. A configured "data" value is used through the base
		// getData.
		if(doesParameterExist("data"))
		{
			return super.getData(pContext);
		}
		else
		{
			return "!_anyvalue_!";
		}
	}
		

	/**
		Calls back into the processing scenario connected to remove the marker.
		Relies on the configuration item returned from
		the base class to get the marker object to interact with the back-end
		repository.
	*/
	@Override
	protected void doBusinessProcessStageAction(ProcessExecutionContext pContext, String pBusinessProcessName,
		String pBusinessProcessStage)
		throws ProcessException
	{
		BusinessProcessScenarioConfiguration config = (BusinessProcessScenarioConfiguration)getMarkerConfiguration();
		BusinessProcessManager bpm = config.getBusinessProcessManager();

		if (config.isLoggingDebug())
		{
			config.logDebug("attempting to remove a business process marker");
		}

		try
		{
			// The count of removed markers is not used, so removing nothing does not fail the
			// action. Name and stage come from "key" and "value" through doAction.
			bpm.removeBusinessProcessStage(pBusinessProcessName, pBusinessProcessStage, getData(pContext),
																		 getMarkerPropertyName(pContext),
																		 getExtendedProperties(pContext));
		}
		catch
			(MarkerException exc)
		{
			// Marker failures are wrapped in ProcessException, the only checked exception this
			// method may throw.
			throw new ProcessException(exc);
		}
	}
}
