package atg.search.routing;

import atg.repository.search.routing.beans.SearchEngine;

/**
 * Removes a search engine through the routing system service on a separate thread,
 * logging a warning if the removal fails.
 * 
 */
class RemoveEngineThread extends Thread {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RemoveEngineThread.java#2 $$Change: 768669 $";
    
    SearchEngine mEngine;
    RoutingSystemService mRSS;
    
    public RemoveEngineThread(SearchEngine pEngine, RoutingSystemService pRSS) {
        mEngine = pEngine;
        mRSS = pRSS;
    }
    
    public void run() {
        try {
            // Skips a null engine or one already flagged removed, so a repeat request does
            // nothing.
            if (mEngine != null && !mEngine.isRemoved()) {
                mRSS.removeSearchEngine(mEngine);
            }
        } catch (RoutingRepositoryException e) {
            // run cannot throw checked exceptions, so a failed removal only logs a warning and the
            // thread ends.
            mRSS.logWarning("Unable to remove Search Engine " + mEngine.getId() + " at "
                    + mEngine.getHostname() + ":" + mEngine.getPort()
                    + ", message: " + e.getMessage());            
        }
    }
}
