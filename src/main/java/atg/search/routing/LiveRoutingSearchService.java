package atg.search.routing;

import atg.nucleus.annotation.Service;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.search.client.SearchClientException;

/**
 * RoutingSearchService with Live Indexing support through the LiveIndexingService implementation of LiveIndexing interface.
 */
@Service(requiredProperties = 
{
    "liveIndexingService"
})
public class LiveRoutingSearchService extends RoutingSearchService 
{
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/search/routing/LiveRoutingSearchService.java#2 $$Change: 768669 $";

  //-------------------------------------
  /**
   * Serial version for serialization support
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  //-------------------------------------
  // Property: mLiveIndexingService
  //-------------------------------------   
  private LiveIndexing mLiveIndexingService;
  
  /**
   * Get the LiveIndexingService for support for indexing directly to live environments
   * @return the LiveIndexingService for support for indexing directly to live environments
   */
  public LiveIndexing getLiveIndexingService() {
    return mLiveIndexingService;
  }
  
  /**
   * Set the mLiveIndexingService
   * @param pLiveIndexingService
   */
  public void setLiveIndexingService(LiveIndexing pLiveIndexingService) {
    mLiveIndexingService = pLiveIndexingService;
  }
  
 @Override
public boolean isLiveIndexingSupported(String pEnvironmentName) throws SearchClientException {
   boolean supported = false;
   SearchEnvironment env = getRoutingSystemService().getSearchEnvironmentByName(pEnvironmentName);
   if (env != null) {
     // Both conditions are required: a live environment with indexing turned off reports false,
     // and so does an indexable environment of any other type.
     supported = (env.getEnvType() == SearchEnvironmentEnvType.getLive()) && env.isIndexable();
    return supported;
   } else {
     // An unknown environment name throws instead of returning false.
     throw new SearchClientException("No environment named " + pEnvironmentName);
   }
}
 
public void setLiveIndexingSupported(String pEnvironmentName, boolean pIsLiveIndexingSupported) throws SearchClientException {
    SearchEnvironment env = getRoutingSystemService().getSearchEnvironmentByName(pEnvironmentName);
    if (env != null) {
      // Only the indexable flag changes, and it is saved through the routing system service.
      // Setting true on a non-live environment still leaves isLiveIndexingSupported false. Setting
      // false turns off indexing for that environment whatever its type.
      env.setIndexable(pIsLiveIndexingSupported);
        getRoutingSystemService().updateSearchEnvironment(env);
    } else {
      throw new SearchClientException("No environment named " + pEnvironmentName);
    }
  }
}
