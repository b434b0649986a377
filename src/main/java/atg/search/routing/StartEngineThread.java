package atg.search.routing;

import atg.repository.search.routing.beans.SearchEngine;

/**
 * Class StartEngineThread.
 */
class StartEngineThread
  extends Thread
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/StartEngineThread.java#2 $$Change: 768669 $";
  
  /**
   * Method isSuccess 
   * @return boolean
   */
  public boolean isSuccess() { return mSuccess; }
  
  /**
   * Constructor for StartEngineThread.
   * @param pEngine SearchEngine
   * @param pRSS RoutingSystemService
   */
  public StartEngineThread(SearchEngine pEngine, 
                           RoutingSystemService pRSS)
  {
    mEngine = pEngine;
    mRSS = pRSS;
  }
  
  /**
   * Implements the start of a search engine in the thread.  Makes
   * sure that the engine is not removed or ignored before actual
   * starting the engine.  If successful, will set mSuccess to true.
   * Otherwise, it stays false.
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() 
  {
    // A null or removed engine is skipped, so mSuccess stays false.
    if (mEngine == null || mEngine.isRemoved()) return;
    
    try {
      // An ignored engine is not started but still counts as a success.
      if (!mRSS.isEngineIgnored(mEngine)) {
        mRSS.getSearchEngineService().start(mEngine); 
        mRSS.getSearchEngineService().waitForEngineLoad(mEngine);
      }
      // This is reached only when the start and the wait for load both return normally, or when
      // the engine is ignored.
      mSuccess = true;
    }
    catch (SearchEngineException e) {
      mRSS.logError("Error starting SearchEngine - " + mEngine.getId() + " at " + mEngine.getHostname() + ":" + mEngine.getPort() + ", message: " + e.getMessage(), e);
      try {
        // After a failed start, a stop is attempted. If the stop also fails, that is ignored; the
        // start error has already been logged.
        mRSS.getSearchEngineService().stop(mEngine);
      }
      catch (SearchEngineException e1) { /* swallow */ }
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
  
  /**
   * Field mSuccess
   */
  boolean mSuccess;
  
} //-- END class StartEngineThread
