/*
 * Keeps, per partition key, a list of usable engines sorted fastest first and hands out the head
 * of that list. load filters each partition's engines, sorts them by moving average response time
 * and fills the map and key list. getPartitionEngine returns the head, and getReplacementServerFor
 * marks a failed engine ignored, removes it and returns the next fastest. The lists are shared by
 * every request dispatched with this arbiter, so one request's failure changes the engine the next
 * ones get.
 */
package atg.search.routing.dispatch;

import atg.nucleus.logging.ApplicationLoggingSender;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.routing.RoutingSystemService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Arbiter that sends each partition's queries to its fastest usable engine: the one with
 * the lowest moving average response time the routing monitor measured. Failed engines
 * are marked ignored and dropped.
 */
public class SpeedArbiter implements SearchEngineArbiter
{

  
  /**
   * Lists here shrink as engines fail and are replaced only when a later load finds engines for
   * that key; load does not clear the map.
   */
  private Map<Object, List<SearchEngine>> mPartitionServers = new HashMap<Object, List<SearchEngine>> ();
  private RoutingSystemService routingSystemService;
  private SearchEnvironment searchEnvironment;
  /**
   * Raw list of partition keys in the order of the partitions passed to load; RequestDispatcher
   * makes one segment per entry.
   */
  private ArrayList partitionKeyList;
  
  /**
   * Ctor
   * @param pRoutingSystemService -- routing system service instance
   * @param env -- env
   * @param pPartitions -- list of partitions
   * @throws SearchOverloadException 
   */
  
  public SpeedArbiter (RoutingSystemService pRoutingSystemService, SearchEnvironment env, List<PhysicalPartition> pPartitions) 
    throws SearchOverloadException
  {
    routingSystemService     = pRoutingSystemService;
    searchEnvironment       = env;
    // Runs the first load at once, so the arbiter is ready when the constructor returns.
    load(pPartitions);
  }

  void load(List<PhysicalPartition> pPartitions) throws SearchOverloadException
  {
    // The key list is rebuilt on each load. Partitions that end with no usable engine are never
    // added to it.
    partitionKeyList = new ArrayList(pPartitions.size ());
    
    // Each partition is filtered on its own, so one partition with no engines does not stop the
    // others from loading.
    for (PhysicalPartition ip : pPartitions) {
      // Get all the engines of this partition in the environment
      List<SearchEngine> availableEngines = routingSystemService.getSearchEnginesForPhysicalPartitionInEnv (ip, searchEnvironment);
      
      List<SearchEnginePerformance> enginesToPickFrom = new ArrayList<SearchEnginePerformance>();
      // An engine qualifies only if it has an environment host and a search machine, is
      // INITIALIZED, is not ignored, and is searchable.
      for (SearchEngine engine : availableEngines) {
        // Must have an environment host
        SearchEnvironmentHost searchEnvironmentHost = engine.getSearchEnvironmentHost();
        if (searchEnvironmentHost == null) {
          continue;
        }
        
        // Must have a search machine, and the engine must be in the 'INITIALIZED' state.
        SearchMachine searchMachine = searchEnvironmentHost.getSearchMachine();
        // The state test compares references with the instance getInitialized returns, not by
        // equals.
        if (searchMachine != null
            && engine.getServerState() == SearchEngineServerState.getInitialized() 
            && !routingSystemService.isEngineIgnored (engine)
            && engine.isSearchable()) {
          // All engines are equally valid
          enginesToPickFrom.add(new SearchEnginePerformance(routingSystemService.getRoutingMonitor(), engine));
        }  
      }
      // A partition with no qualifying engine gets no map entry, so lookups with its key return
      // null.
      if (enginesToPickFrom.size () > 0) {
        // Sort by speed: the lowest moving average response time first
        Collections.sort (enginesToPickFrom, new Comparator<SearchEnginePerformance>() {
          public int compare(SearchEnginePerformance o1, SearchEnginePerformance o2) {
            // Example: A at 120 ms, B with no data (0) and C at 80 ms sort to B, C, A;
            // Collections.sort is stable, so equal times keep the order the routing service listed
            // them in.
            return Double.compare(o1.getMovingAvgResponseTime(), o2.getMovingAvgResponseTime());
          }
        });
        // Keep only engines
        List<SearchEngine> enginesToPickFromFinal = new ArrayList<SearchEngine> (enginesToPickFrom.size());
        // Stores engines in fastest-first order as of this load. Later removals keep that order.
        for (SearchEnginePerformance sep : enginesToPickFrom) {
          enginesToPickFromFinal.add(sep.mEngine);
        }
        // The order is fixed at load time; newer monitor figures change it only on the next load.
        mPartitionServers.put (getPartitionKey(ip), enginesToPickFromFinal);
        partitionKeyList.add (getPartitionKey(ip));
      } else {
        LogicalPartition lp = ip.getParentLogicalPartition();
        // The warning names the logical partition, or "(unknown)" when there is none.
        getLogging().logWarning("No running search engines for env " + searchEnvironment.getEnvName() + ", partition " + ip.getId() + " in LP " + ((lp != null) ? lp.getName() : "(unknown)"));
      }
    }
  }
  
  
  /**
   * 
   * Generally called by routing dispatcher;  returns the key (implementation detail)
   * that will be used to identify this item in this arbiter.
    */
  public Object getPartitionKey(PhysicalPartition part) { return part.getPrimaryKey (); }
  
  /**
   * @return list of all partition keys
   */
  public List getPartitionKeyList () {
    // Returns the field itself, so callers see the same list the arbiter holds.
    return partitionKeyList;
  }
  
  /**
   * @return Get an engine for this key.
   */
  public synchronized SearchEngine getPartitionEngine(Object pPartitionKey) {
    // Returns null for an unknown key or when every engine of the partition has been removed.
    List<SearchEngine> partitionServers = mPartitionServers.get(pPartitionKey);
    SearchEngine engine = null;
    // The head is not removed, so every caller gets the fastest remaining engine until a failure
    // removes it.
    if (partitionServers != null && !partitionServers.isEmpty()) {
      // Get the first engine of the order
      engine = partitionServers.get(0);
    }
    return engine;
  }

  /**
   * The failed engine is ignored first, so a later load() also skips it. Then every entry
   * identical to it is removed, and the new head is returned, or null once all engines are gone.
   * The key must have been loaded, since the list is used without a null check.
   */
  public synchronized SearchEngine getReplacementServerFor(Object pPartitionKey, SearchEngine pFailedEngine) {
    // Note that we're marking the failed engine as ignored so it won't be reused
    // for failover once it's pulled out of the pool.
    routingSystemService.ignoreEngine (pFailedEngine); 
    // Get list of all engines for this key
    List<SearchEngine> serverList = mPartitionServers.get(pPartitionKey);
    // The list is exhausted only if all engines fail.
    // iterate over list and remove the failed one
    Iterator<SearchEngine> iterator = serverList.iterator();
    while (iterator.hasNext()) {
      SearchEngine searchEngine = iterator.next();
      // Checks the whole list rather than stopping at the first match, so duplicate entries are
      // removed too.
      if (searchEngine.isIdentical(pFailedEngine)) {
        // Example: with list B, C, A and B failing, the list becomes C, A and C, the next fastest,
        // is returned.
        iterator.remove();
      }
    }
    // get replacement if it exists
    return getPartitionEngine(pPartitionKey);
  }

  /**
   * Warnings go to the routing search service of the routing system service.
   */
  public ApplicationLoggingSender getLogging(){ return routingSystemService.getRoutingSearchService (); }
}
