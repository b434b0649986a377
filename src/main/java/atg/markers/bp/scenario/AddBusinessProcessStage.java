package atg.markers.bp.scenario;

import atg.markers.MarkerException;
import atg.markers.bp.BusinessProcessManager;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

/**
 * <p>This action processes input from a business process scenario.
 * <p>Looks for the following required initialization parameters: 
 * key - this contains the business process name
 * value - this contains the business process stage to reach
 * <p>Looks for the following optional initialization parameters:
 * data - this contains the string representation of the piece of data which 
 * must be tied to the marker.
 * duplicationMode - the duplication mode to use.
 * markerItemType - Repository item type name to create for the markering.
 * markerPropertyName - Name of the marker item property off which to pull the
 * search data.
 *
 * <p> Inserts a business process marker, containing the indicated business process name and
 * business process stage and linked to the data, into the repository.
 * Relies on the configuration class to get access to the markering engine.
 *
 * @see atg.markers.bp.scenario.RemoveBusinessProcessStage
 * @see atg.markers.bp.scenario.HasBusinessProcessStage
 * @see atg.markers.bp.scenario.MostRecentBusinessProcessStage
 **/
public class AddBusinessProcessStage
	extends BusinessProcessStageAction  
{
	public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/scenario/AddBusinessProcessStage.java#2 $$Change: 768666 $";

	/**
		Calls back into the processing scenario connected to produce the marker.
		Relies on the configuration item returned from
		the base class to get the BusinessProcessManager to interact with the
		repository.
	*/
	@Override
	protected void doBusinessProcessStageAction(ProcessExecutionContext pContext,
		String pBusinessProcessName, String pBusinessProcessStage)
		throws ProcessException

	{

		// The cast holds because setMarkerConfiguration accepts only a
		// BusinessProcessScenarioConfiguration and rejects any other type with a ProcessException.
		BusinessProcessScenarioConfiguration config = (BusinessProcessScenarioConfiguration)getMarkerConfiguration();

		BusinessProcessManager bpm = config.getBusinessProcessManager();

		if (config.isLoggingDebug())
		{
			config.logDebug("attempting to add a business process marker");
		}

		try 
		{
			// The created marker is not used; this action only records the stage. Name and stage
			// arrive from doAction through getKey and getValue.
			bpm.addBusinessProcessStage(pBusinessProcessName,	// pBPName
				pBusinessProcessStage,  // pBPStageName
				getData(pContext),	//pData
				getMarkerItemType(pContext),	// pMarkerItemType
				getMarkerPropertyName(pContext), // pMarkerPropName
				getExtendedProperties(pContext), // pExtData
				getDuplicationMode(pContext)); // pDupMode
		}
		catch(MarkerException exc)
		{
			// Marker failures are wrapped in ProcessException, the only checked exception this
			// method may throw.
			throw new ProcessException(exc);
		}
	}

}
