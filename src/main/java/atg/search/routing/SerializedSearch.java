package atg.search.routing;

import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.dispatch.SearchEngineArbiter;
import atg.search.routing.dispatch.SearchOverloadException;
import atg.search.routing.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class SerializedSearch.
 */
public class SerializedSearch 
  extends SearchStrategyAlgorithm
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SerializedSearch.java#2 $$Change: 768669 $";
  
  /**
   * Constructor for SerializedSearch.
   */
  public SerializedSearch() { }
  
  /**
   * Constructor for SerializedSearch.
   * @param pRoutingSystemService RoutingSystemService
   */
  public SerializedSearch(RoutingSystemService pRoutingSystemService) { routingSystemService = pRoutingSystemService; }
  
  /**
   * Field routingSystemService
   */
  private RoutingSystemService routingSystemService;
  
  /**
   * Method getRoutingSystemService 
   * @return RoutingSystemService
   */
  public RoutingSystemService getRoutingSystemService() { return routingSystemService; }
  
  /**
   * Method setRoutingSystemService 
   * @param pRoutingSystemService RoutingSystemService
   */
  public void setRoutingSystemService(RoutingSystemService pRoutingSystemService) { routingSystemService = pRoutingSystemService; }
  
  /**
   * Method getSearchEngineService 
   * @return SearchEngineService
   */
  public SearchEngineService getSearchEngineService() { return routingSystemService.getSearchEngineService(); }
  
  /**
   * Implements the serialized strategy.  Requests are serially sent to
   * the searchers of each physical partition.  For exception handling,
   * if a search fails, the algorithm keeps trying other search engines
   * within that partition.
   * @param pEnvName the search environment to invoke this search against
   * @param pPartitions List
   * @param pRequest PreparedRequest
   * @param pArbiterType ArbiterType
   * @return List
   */
  @Override
  public List search(String pEnvName, 
                     List<PhysicalPartition> pPartitions, 
                     PreparedRequest pRequest, 
                     SearchEngineArbiterService.ArbiterType pArbiterType) 
    throws RoutingSearchException
  {
    // Responses are added in partition order, at most one per partition. A partition whose engines
    // all fail adds nothing, so the list can be shorter than pPartitions.
    List engineResponses = new ArrayList();
    SearchEngineArbiter arbiter = null;
    try {
      arbiter = SearchEngineArbiterService.getArbiter(pArbiterType, getRoutingSystemService(), getRoutingSystemService().getSearchEnvironmentByName(pEnvName), pPartitions);
    }
    catch (SearchOverloadException e) {
      // Overload is reported as a single response flagged overloaded rather than as an exception.
      // Callers must check the flag, and no partition is searched.
      SearchEngineResponse overloadResponse = new SearchEngineResponse();
      overloadResponse.setOverloaded(true);
      return ListUtils.makeList(overloadResponse);
    }
    
    for (PhysicalPartition part : pPartitions) {
      boolean answered = false;
      // If the arbiter gives no engine for a partition, the loop below is skipped and that
      // partition gets no response.
      SearchEngine engine = arbiter.getPartitionEngine(arbiter.getPartitionKey(part));
      // The loop ends on the first answer or when the arbiter has no replacement left (null).
      while (!answered && engine != null) {
        try {
          engineResponses.add(getSearchEngineService().search(engine, pRequest));
          answered = true;
        }
        catch (RoutingException e) {
          // Try another server
          getLogging().logError("Request failed. Will try other search engines.");
          // The replacement is chosen relative to the engine that just failed. Retrying stops only
          // when the arbiter returns null.
          engine = arbiter.getReplacementServerFor(arbiter.getPartitionKey(part), engine);
        }
      }
    }
    return engineResponses;
  }  
  
} //-- END class SerializedSearch
