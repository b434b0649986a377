package atg.markers.bp.scenario;

import atg.markers.MarkerException;
import atg.markers.bp.BusinessProcessManager;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.filter.Filter;

/**
<p>This Filter tests whether a marker exists in the repository.

<p>See the description of the <code>BusinessProcessExpressionFilter</code> class for more details.
 **/
public class HasBusinessProcessStage
	extends BusinessProcessExpressionFilter
{
	public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/scenario/HasBusinessProcessStage.java#2 $$Change: 768666 $";

	/**
		Calls back into the processing scenario connected to test for the marker.
		Relies on the configuration item returned from
		the base class to get the marker object to interact with the back-end
		repository.
	*/

	@Override
	protected Filter evaluate(ProcessExecutionContext pContext)
		throws ProcessException
	{
		// The cast holds because setMarkerConfiguration stores only this type.
		BusinessProcessScenarioConfiguration config = (BusinessProcessScenarioConfiguration)mMarkerConfiguration;

		BusinessProcessManager bpm = config.getBusinessProcessManager();

		if (config.isLoggingDebug())
		{
			config.logDebug("attempting to test for a business process marker");
		}
		boolean hasMarker = false;
		// Either value may be null when operands are missing or cannot be evaluated, and null is
		// passed to the manager unchanged.
		String mBusinessProcessName = getBusinessProcessName(pContext);
		String mBusinessProcessStage = getBusinessProcessStage(pContext);
		try
		{
			hasMarker = bpm.hasBusinessProcessStage(mBusinessProcessName, mBusinessProcessStage,
																							getData(pContext), getMarkerPropertyName(pContext),
																							getExtendedProperties(pContext));
		}
		catch(MarkerException exc)
		{
			throw new ProcessException(exc);
		}

		// The manager's boolean maps onto the scenario filter results TRUE and FALSE.
		if(hasMarker)
		{
			return Filter.TRUE;
		}
		else
		{
			return Filter.FALSE;
		}
	}
}
