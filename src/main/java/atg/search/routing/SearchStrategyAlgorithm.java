package atg.search.routing;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.search.routing.beans.PhysicalPartition;

import java.util.List;

/**
 * Class SearchStrategyAlgorithm.
 */
public abstract class SearchStrategyAlgorithm {
  /**
   * Each instance is set up with a timeout and logging before search is called. Callers must pass
   * exactly one partition per replication set, since each partition is searched as a separate
   * target.
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchStrategyAlgorithm.java#2 $$Change: 768669 $";

  /**
   * The given list of physical partitions should be a valid set.  That is, one and only one server will be
   * chosen out of the set for each replication set.
   * @param pEnvName the search environment to execute the search in
   * @param pPartitions List
   * @param pRequest PreparedRequest
   * @param pArbiterType ArbiterType
   * @return List
   */
  public abstract List search(String pEnvName, List<PhysicalPartition> pPartitions, PreparedRequest pRequest, SearchEngineArbiterService.ArbiterType pArbiterType)
    throws RoutingSearchException;

  /**
   * Method getRequestTimeoutMs 
   * @return int
   * @beaninfo description: The query timeout in milliseconds
   */
  public int getRequestTimeoutMs() { return mRequestTimeoutMs; }

  /**
   * Method setRequestTimeoutMs 
   * @param pRequestTimeoutMs int
   * @beaninfo description: The query timeout in milliseconds
   */
  public void setRequestTimeoutMs(int pRequestTimeoutMs) { mRequestTimeoutMs = pRequestTimeoutMs; }

  /**
   * Field mRequestTimeoutMs
   */
  private int mRequestTimeoutMs;

  
  /**
   * Method getLogging 
   * @return ApplicationLogging
   */
  public ApplicationLogging getLogging() { return mLogging; }
  
  /**
   * Method setLogging 
   * @param pLogging ApplicationLogging
   */
  public void setLogging(ApplicationLogging pLogging) { mLogging = pLogging; }
  
  /**
   * Field mLogging
   */
  private ApplicationLogging mLogging;
  
  
} //-- END class SearchStrategyAlgorithm
