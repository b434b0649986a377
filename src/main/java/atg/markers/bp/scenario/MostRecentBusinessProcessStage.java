package atg.markers.bp.scenario;

import atg.markers.MarkerException;
import atg.markers.bp.BusinessProcessManager;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.filter.Filter;
import atg.repository.RepositoryItem;

/**
<p>This Filter tests whether a marker exists in the repository, and, 
further, if it is the most recent marker satisfying the search data for 
a given marker type and set of properties.

<p>See the description of the <code>BusinessProcessExpressionFilter</code> class for more details.

 **/
public class MostRecentBusinessProcessStage
	extends HasBusinessProcessStage
{
	public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/scenario/MostRecentBusinessProcessStage.java#2 $$Change: 768666 $";

	/**
	 * Calls back into the processing scenario connected to test for the marker.
	 * Relies on the configuration item returned from
	 * the base class to get the marker object to interact with the back-end
	 * repository.
	 **/
	@Override
	protected Filter evaluate(ProcessExecutionContext pContext)
		throws ProcessException
	{
		// This replaces the parent's evaluate entirely. Only the inherited operand and
		// configuration helpers are shared.
		BusinessProcessScenarioConfiguration config = (BusinessProcessScenarioConfiguration)getMarkerConfiguration();
		BusinessProcessManager bpm = config.getBusinessProcessManager();

		if (config.isLoggingDebug())
		{
			config.logDebug("attempting to test for a business process marker");
		}

		RepositoryItem marker = null;

		String businessProcessName = getBusinessProcessName(pContext);
		String businessProcessStage = getBusinessProcessStage(pContext);

		try
		{
			// Only whether a marker matched is used here. The item itself is not passed on, unlike
			// in the droplet, which exposes it as "marker".
			marker =
				bpm.matchMostRecentBusinessProcessStage(businessProcessName, businessProcessStage,
																								getData(pContext), getMarkerPropertyName(pContext),
																								getExtendedProperties(pContext));
		}
		catch(MarkerException exc)
		{
			throw new ProcessException(exc);
		}

		// A null result from the manager means no match.
		if(marker != null)
		{
			return Filter.TRUE;
		}
		else
		{
			return Filter.FALSE;
		}
	}
}
