package atg.search.routing;

import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironment;

import java.util.Iterator;

/**
 * 
 * A swap rollback policy which allows a swap to proceed as long as each physical partition in each environment has at least one started instance. 
 *   
 *
 */
public class LenientSwapRollbackPolicy extends SwapRollbackPolicy {
  /**
   * The class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/LenientSwapRollbackPolicy.java#2 $$Change: 768669 $";
  
  
  public LenientSwapRollbackPolicy() {
    super();
  }
  
  /**
   * Gets the policy description
   */
  public String getPolicyDescription()  {
    return "All physical partitions must have at least one successfully initialized search engine.";
  }
  
  /**
   * Returns true if the policy has failed, and thus the staging event should be 
   * rolled back.   
   * 
   * Checks the physical partition of each staging failure and verifies that it is
   * still being served by a search engine in its environment.  If some partition
   * is not served, it returns true, otherwise it returns false.
   **/
  public boolean hasFailed(RoutingSystemService routingSystemService)  {
    // Only partitions named by staging failures are checked, so an empty failure list never fails.
    boolean failed = false;
    Iterator i = this.getStagingFailures().iterator();
    while (!failed && i.hasNext())  {
      StagingFailure sf = (StagingFailure) i.next();
      SearchEnvironment env = sf.getSearchEnvironment();
      PhysicalPartition pp = sf.getPhysicalPartition();
      // A partition with no engines in the environment counts as unserved and fails the policy.
      Iterator partEngines = routingSystemService.getSearchEnginesForPhysicalPartitionInEnv(pp, env).iterator();
      SearchEngineService ses = routingSystemService.getSearchEngineService();
      boolean partitionServed = false;
      // The first engine that has the right partition is enough. The outer loop also stops at the
      // first unserved partition.
      while (!partitionServed && partEngines.hasNext())  {
        SearchEngine partEngine = (SearchEngine) partEngines.next();
        partitionServed = ses.hasRightPartition(partEngine);
      }
      if (!partitionServed)  {
        failed = true;
      }
    }
    return failed;
  }

}
