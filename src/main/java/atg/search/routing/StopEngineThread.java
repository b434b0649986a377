package atg.search.routing;

import atg.repository.search.routing.beans.SearchEngine;

/**
 * Class StopEngineThread.
 */
class StopEngineThread
  extends Thread
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/StopEngineThread.java#2 $$Change: 768669 $";
  
  /**
   * Constructor for StopEngineThread.
   * @param pEngine SearchEngine
   * @param pRSS RoutingSystemService
   */
  public StopEngineThread(SearchEngine pEngine, 
                          RoutingSystemService pRSS)
  {
    mEngine = pEngine;
    mRSS = pRSS;
  }
  
  /**
   * Stops the engine if it is not yet removed.  This method is used in
   * a thread and only logs a warning when it fails to stop
   * the SearchEngine.
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() 
  {
    // A null or removed engine is skipped without any logging.
    if (mEngine == null || mEngine.isRemoved()) return;
    
    try {
      mRSS.getSearchEngineService().stop(mEngine);
    }
    catch (SearchEngineException e1) { 
      // A failure is only logged as a warning. This thread keeps no result, so the caller cannot
      // learn of it.
      mRSS.logWarning("Unable to stop SearchEngine ", e1);
    }    
  }
  
  /**
   * Field mEngine
   */
  SearchEngine mEngine;
  
  /**
   * Field mRSS
   */
  RoutingSystemService mRSS;
  
} //-- END class StopEngineThread
