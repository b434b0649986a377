package atg.search.routing;

import atg.repository.search.routing.beans.SearchMachine;
import atg.repository.search.routing.beans.pv.SearchEngine_PV;
import atg.search.routing.dispatch.SearchEnginePerformance;

/**
 * This class contains utility methods for SearchEngine objects. It helps
 * show data in an interface on repository items.
 */
public class SearchEngineMethods {

	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchEngineMethods.java#2 $$Change: 768669 $";

	/**
	 * @param obj
	 *            The engine to get the load factor of from the perspecive of
	 *            the search machine.
	 * @return The calculated load factor.
	 */
	public double getLoadFactor(SearchEngine_PV obj, RoutingMonitor routingMonitor) {
		// The load factor comes from SearchEnginePerformance, not from the activity summary. obj
		// must be non-null because its id is read.
		return SearchEnginePerformance.getLoadFactor(routingMonitor,obj.getId());
	}

	/**
	 * @param obj
	 *            The engine to get the throughput of from the perspective of
	 *            the search machine.
	 * @return the last recorded instantaneous value for the engine throughput
	 *         or 0 if not available.
	 */
	public double getThroughput(SearchEngine_PV obj, RoutingMonitor routingMonitor) {
		// getCurrentSummary can return null when the monitor has no summary for this engine. This
		// reader and the ones below then report 0 instead of failing, so 0 also stands for no
		// data.
		SearchEngineActivitySummary as = routingMonitor.getCurrentSummary(obj.getId());
		return as != null ? as.getCommandsPerSecond() : 0;
	}

	/**
	 * @param obj
	 *            The engine to get the response time average of from the
	 *            perspective of the search machine.
	 * @return the response time average for the machine's use of the engine or
	 *         0 if not available.
	 */
	public double getResponseTimeAvg (SearchEngine_PV obj, RoutingMonitor routingMonitor) {
		SearchEngineActivitySummary as = routingMonitor.getCurrentSummary(obj.getId());
		return as != null ? as.getMovingAvgResponseTimeMs() : 0;
	}
	
	/**
	 * @param obj The engine that we want to view this for.
	 * @param routingMonitor The performance RoutingMonitor. 
	 * @return The expected response time for requests from the machine, or 0 if not available.
	 */
	public double getExpectedResponseTime(SearchEngine_PV obj, RoutingMonitor routingMonitor) {
		SearchEngineActivitySummary as = routingMonitor.getCurrentSummary(obj.getId());
		return as != null ? as.getExpectedResponseTime() : 0;
	}
	
	/**
	 * @param obj
	 *            The engine to get the throughput of from the perspective of
	 *            the engine.
	 * @return the last recorded instantaneous value for the engine throughput
	 *         or 0 if not available.
	 */
	public double getEngineThroughput(SearchEngine_PV obj, RoutingMonitor routingMonitor) {
		SearchEngineActivitySummary as = routingMonitor.getCurrentSummary(obj.getId());
		return as != null ? as.getEngineThroughputQps() : 0;
	}

	/**
	 * @param obj
	 *            The engine to get the engine response time average of from the
	 *            perspective of the search engine.
	 * @return the response time average for the engine's self-assessment.
	 */
	public double getEngineResponseTimeAvg(SearchEngine_PV obj, RoutingMonitor routingMonitor) {
	   // Unlike the summary readers, this one has no null fallback of its own. The result for an
	   // engine with no data depends on SearchEnginePerformance.
	   return SearchEnginePerformance.getEngineResponseTimeAvg(routingMonitor, obj.getId());
	}

	
	/**
	 * @param obj The search engine that we're interested in.
	 * @return the engine's self-assessed expected response time, or 0 if not available.
	 */
	public double getEngineExpectedResponseTime(SearchEngine_PV obj, RoutingMonitor routingMonitor) {
	    SearchEngineActivitySummary as = routingMonitor.getCurrentSummary(obj.getId());
	    return as != null ? as.getEngineExpectedResponseTime() : 0;
	}
	
	/**
	 * Get the hostname of the search machine the engine resides on.
	 * @param obj The search engine.
	 * @return The hostname or null if not available.
	 */
	public String getHostname( SearchEngine_PV obj ) {
		// Both the host and its machine are checked, because either link may be null. The hostname
		// itself can still come back null.
		return obj.getSearchEnvironmentHost() != null && obj.getSearchEnvironmentHost().getSearchMachine() != null ?
				obj.getSearchEnvironmentHost().getSearchMachine().getHostname() : null;
	}

	public SearchMachine getSearchMachine( SearchEngine_PV obj ) {
	    // A null machine on an existing host is passed through as null.
	    return obj.getSearchEnvironmentHost() != null ? obj.getSearchEnvironmentHost().getSearchMachine() : null;
	}
	

}
