package atg.markers.bp.scenario;

import atg.markers.bp.BusinessProcessManager;
import atg.markers.scenario.MarkerConfiguration;

/**
 <p>The Business Process Scenarios action classes require a scenario configuration
 object for their initialization, similar to other scenarios.  This configuration
 is represented by <code>BusinessProcessScenarioConfiguration</code>.  The main
 function of this object is to connect a BusinessProcessManager instance with the
 scenario processing facility.

 <p>The <code>BusinessProcessScenarioConfiguration</code> bean contains a reference to a <strong>BusinessProcessManager</strong> component that is used
 to actually manage markers when the scenario runs.
 Each <code>BusinessProcessScenarioConfiguration</code> instance can specify a different
 <code>BusinessProcessManager</code> instance.
  
 **/
public class BusinessProcessScenarioConfiguration
	extends MarkerConfiguration
{
	public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/markers/bp/scenario/BusinessProcessScenarioConfiguration.java#2 $$Change: 768666 $";
	/**
	 * BusinessProcessManager property.
	 **/
	protected BusinessProcessManager mBusinessProcessManager;

	/**
	 * This must be set before any action or filter runs, since they call methods on the returned
	 * manager directly. Each configuration may point at a different manager.
	 */
	public void setBusinessProcessManager(BusinessProcessManager pBusinessProcessManager)
	{
		mBusinessProcessManager = pBusinessProcessManager;
	}
	public BusinessProcessManager getBusinessProcessManager()
	{
		return mBusinessProcessManager;
	}

}
