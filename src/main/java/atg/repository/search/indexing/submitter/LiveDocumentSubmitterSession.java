/*
 * Turns each indexing call into an InsertItem or DeleteItem request and hands it to the live
 * indexing service reached through the submitter's routing search service. Each request goes with
 * the shared LiveIndexingSession, a search environment and a logical partition name. The session's
 * indexing mode sets both the update flag and the target environment. INCREMENTAL writes to the
 * live environment with update on, and anything else writes plain inserts to that environment's
 * bulk environment. The session's success and failure counters are copied into the Context during
 * queued bulk submits, and again in updateFinalContextStatus, which waits for queued work to drain
 * and folds the run into per-environment statistics. Deletes by a property other than a URL, and
 * refinement calls, only log a warning.
 */
package atg.repository.search.indexing.submitter;

import atg.nucleus.annotation.Service;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.ContextStatusEnum;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.DocumentSubmitterSummaryProvider;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.LiveIndexingOutputConfig;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.LiveIndexException;
import atg.search.routing.LiveIndexingService;
import atg.search.routing.LiveIndexingSession;
import atg.search.routing.command.indexing.DeleteItem;
import atg.search.routing.command.indexing.InsertItem;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.Map;

/**
 * This is a DocumentSubmitterSession that forwards document submissions to the LiveIndexingService.
 *
 * @see LiveIndexingOutputConfig
 */
@Service(
        requiredProperties = 
        {
            "liveDocumentSubmitter"
        })
public class LiveDocumentSubmitterSession 
  implements DocumentSubmitterSession, DocumentSubmitterSummaryProvider
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/repository/search/indexing/submitter/LiveDocumentSubmitterSession.java#2 $$Change: 768669 $";

  public LiveDocumentSubmitter getLiveDocumentSubmitter() {
    return mLiveDocumentSubmitter;
  }
  
  /**
   * Creates an instance of LiveDocumentSubmitterSession.
   * 
   * @param pLiveDocumentSubmitter  The document submitter for this session.
   * @param pLiveIndexingSession    The Live Indexing session for this document 
   *        submitter session.
   */
  public LiveDocumentSubmitterSession(LiveDocumentSubmitter pLiveDocumentSubmitter, LiveIndexingSession pLiveIndexingSession) {
    mLiveDocumentSubmitter = pLiveDocumentSubmitter;
    mLiveIndexingSession = pLiveIndexingSession;
  }
  
  public LiveIndexingSession getLiveIndexingSession() {
    return mLiveIndexingSession;
  }
  
  public void setLiveIndexingSession(LiveIndexingSession pLiveIndexingSession) {
    mLiveIndexingSession = pLiveIndexingSession;
  }
  
  // Every submit and delete reads the indexing mode and the live environment from this session, so
  // it must be set before the first call. The live indexing service it is passed to is the source
  // of the success, failure and connection-failure counters read in this class.
  private LiveIndexingSession mLiveIndexingSession;
  private LiveDocumentSubmitter mLiveDocumentSubmitter;
  
    @Override
  public void submitDocument(Context pContext, String pContent) throws IndexingException {
        // The component's absolute name and the operation name key the PerformanceMonitor entry.
        // The matching endOperation runs in the finally block, so the timing is closed even when
        // an IndexingException escapes.
        final String componentName = getLiveDocumentSubmitter().getAbsoluteName();
        final String PERF_PARAM = "submitDocument";
        try {
            // start
      PerformanceMonitor.startOperation(componentName, PERF_PARAM);
            IndexingOutputConfig ioc = pContext.getIndexingOutputConfig();
            boolean shardingEnabled = false;
            // Sharding counts only for a LiveIndexingOutputConfig with sharding on. Any other
            // config type keeps it false, so the submitter's own partition name is used.
            if (ioc  instanceof  LiveIndexingOutputConfig) {
                LiveIndexingOutputConfig liveIOC =(LiveIndexingOutputConfig) ioc;
                shardingEnabled = liveIOC.isShardingOn();
            }

      if (getLiveDocumentSubmitter().isLoggingDebug()) {
        StringBuilder b = new StringBuilder();
        // The full document body goes into the debug message, so debug output grows with document
        // size.
        b.append("-----------------------------------")
          .append("\nSubmitting URL=" + pContext.getCurrentURL())
          .append("\n--\n")
          .append(pContent)
          .append("\n-----------------------------------");
        getLiveDocumentSubmitter().logDebug(b.toString());
      }
      InsertItem indexingRequest = new InsertItem();
      indexingRequest.setDocContents(pContent);
      // The item id is the context's current URL, which is the same key deleteDocument uses, so a
      // later delete by URL targets this item.
      indexingRequest.setItemId(pContext.getCurrentURL());

      // If the indexing session is INCREMENTAL then set update so that this indexing request updates
      // the search index if an item with the same itemId exists on the search index to be updated.  
      // Otherwise, this is a BULK load indexing session and set insert (update=false) for this indexing request.
      LiveIndexingSession indexingSession = getLiveIndexingSession();
      SearchEnvironment liveEnv = indexingSession.getLiveSearchEnvironment();
      // Calling equals on the constant means a null mode does not throw; it simply counts as not
      // incremental, so the request goes to the bulk environment as an insert.
      final boolean isIncremental = LiveIndexingSession.IndexingMode.INCREMENTAL.equals(indexingSession.getIndexingMode());
      indexingRequest.setUpdate(isIncremental);
      // Example: an INCREMENTAL session writes to liveEnv with update=true, while a BULK session
      // writes to liveEnv.getBulkEnv() with update=false.
      SearchEnvironment env = isIncremental ? liveEnv : liveEnv.getBulkEnv();
            String lpName;

            if ( shardingEnabled) {
                // With sharding on, each document carries its own partition, taken from the
                // context.
                lpName = pContext.getLogicalPartitionName();
            } else {
                lpName = getLiveDocumentSubmitter().getLogicalPartitionName();
            }

            try {

                // A null partition name skips the item with an info message instead of failing,
                // and the session counters are left unchanged.
                if (lpName!= null) {
                    getLiveDocumentSubmitter().getRoutingSearchService()
                                          .getLiveIndexingService()
                                          .index(
                                              getLiveIndexingSession(),
                                              indexingRequest,
                                              env, lpName);
                }
                else {
                    if (getLiveDocumentSubmitter().isLoggingInfo()) {
                        getLiveDocumentSubmitter().logInfo("Skipping indexing of item '" + pContext.getCurrentURL() + "' because no logical partition assigned");
                    }
                }
            }
            catch(Exception e) {
                // Any exception from the index call, runtime ones included, is wrapped with the
                // item's URL.
                throw new IndexingException("Exception submitting item " + pContext.getCurrentURL(),
                        e);
            }
            // With a threaded queue the index call can return before the item is processed, so the
            // counters reflect only work finished so far. This check runs only for non-incremental
            // sessions. Example: with maxFailCnt 10, a failCnt of 10 continues, while 11 throws
            // and stops the crawl.
            if (ioc.isUseThreadedIndexRequestQueue() && !isIncremental) {
                int maxFailCnt = ioc.getMaxFailuresAllowedForCommitting();
                LiveIndexingSession session = getLiveIndexingSession();
                int failCnt = session.getFailureCount().value(); // might be using queued so check if we want to stop crawling if there are failures
                // The counts are copied even when no exception follows, so the context shows
                // progress during the run.
                pContext.setNumFailures(failCnt);
                pContext.setNumSuccesses(session.getSuccessCount().value());
                if (failCnt > maxFailCnt) {
                    throw new IndexingException("Failure count " + failCnt  + " exceeded max failure account " + maxFailCnt + " - cancelling indexing");
                }
            }
        }
        finally {

            // Done
      PerformanceMonitor.endOperation(componentName, PERF_PARAM);
        }
  }
  
  /* (non-Javadoc)
   * @see atg.repository.search.indexing.DocumentSubmitterSession#deleteDocument(java.lang.String, java.lang.String)
   */
    @Override
  public void deleteDocument(String pDocumentURL, String pIndexingHashString) throws IndexingException {
    final String componentName = getLiveDocumentSubmitter().getAbsoluteName();
    final String PERF_PARAM = "deleteDocument";
    try {
      // start
      PerformanceMonitor.startOperation(componentName, PERF_PARAM);

      if (getLiveDocumentSubmitter().isLoggingDebug()) {
        getLiveDocumentSubmitter().logDebug("Deleting document URL=" + pDocumentURL);
      }
      
      // Delete
      DeleteItem indexingRequest = new DeleteItem();
      // The URL is the item id, matching the id set by submitDocument.
      indexingRequest.setItemId(pDocumentURL);
      LiveIndexingSession indexingSession = getLiveIndexingSession();
      final boolean isIncremental = LiveIndexingSession.IndexingMode.INCREMENTAL.equals(indexingSession.getIndexingMode());
      SearchEnvironment liveEnv = indexingSession.getLiveSearchEnvironment();
      // The environment is chosen the same way as in submitDocument, but a DeleteItem carries no
      // update flag.
      SearchEnvironment env = isIncremental ? liveEnv : liveEnv.getBulkEnv();

      try {
        getLiveDocumentSubmitter().getRoutingSearchService()
                                  .getLiveIndexingService()
                                  .index(
                                      getLiveIndexingSession(),
                                      indexingRequest,
                                      env,
                                      getLiveDocumentSubmitter().getLogicalPartitionName());
      }
      catch(Exception e) {
        throw new IndexingException("Exception deleting item " + pDocumentURL,
                e);
      }      
    }
    finally {
      
      // Done
      PerformanceMonitor.endOperation(componentName, PERF_PARAM);
    }
  }

    @Override
  public void deleteDocumentByProperty(String pPropertyName, String pValue) throws IndexingException {
        // Only the two URL-valued property names map to a real delete, and deleteDocument never
        // reads the hash argument, so null is passed for it. Any other property is just logged and
        // nothing is deleted.
        if ("$baseUrl".equals(pPropertyName)
            || "$url".equals(pPropertyName)) {
            deleteDocument(pValue, null);
        }
        else {
            if (getLiveDocumentSubmitter().isLoggingWarning()) {
          getLiveDocumentSubmitter().logWarning("LiveDoumentSubmitter.deleteDcoumentByProperty isn't supported.  Trying to delete items with property " + pPropertyName + "=" + pValue);
            }
        }
  }

    @Override
  public void deleteDocumentByProperties(Map pProperties) throws IndexingException {
    // No items are deleted; the call only logs a warning.
    if (getLiveDocumentSubmitter().isLoggingWarning()) {
      getLiveDocumentSubmitter().logWarning("LiveDoumentSubmitter.deleteDcoumentByProperty isn't supported.  Trying to delete items matchinng properties: " + pProperties);
    }    
  }

    @Override
  public void submitRefinementConfig(String pRefinementXML) throws IndexingException {
    // Refinement configuration has no live-indexing counterpart in this class, so this call and
    // deleteRefinementConfig only log.
    if (getLiveDocumentSubmitter().isLoggingWarning()) {
      getLiveDocumentSubmitter().logWarning("LiveDoumentSubmitter.submitRefineConfig isn't supported - this is a no-op for refinement XML: " + pRefinementXML);
    }
  }

    @Override
  public void deleteRefinementConfig(String pName) throws IndexingException {
    if (getLiveDocumentSubmitter().isLoggingWarning()) {
      getLiveDocumentSubmitter().logWarning("LiveDoumentSubmitter.deleteRefineConfig isn't supported - this is a no-op for refinement name: " + pName);
    }
  }

    /**
     * This method is called when the indexing loop finishes.  This will wait for the async indexing service to 
     * finish the indexing queues, then copy the session's counts into the context.
     * This will update the IndexingStatistics for the live search environment.
     * @param pContext
     * @throws IndexingException
     * @see LiveIndexingService#getSearchEnvironmentIndexingStatistics()
     */
    @Override
  public void updateFinalContextStatus(Context pContext) throws IndexingException {
      try {
          // Wait until the async indexer finished indexing all queues
          LiveIndexingService liveIndexingService =  (LiveIndexingService) getLiveDocumentSubmitter().getRoutingSearchService().getLiveIndexingService();
          // Draining the queues first makes the counters read below final for this session. The
          // cast requires the configured LiveIndexing to be a LiveIndexingService, because the
          // statistics map is read from that type.
          liveIndexingService.waitForEmptyQueues(getLiveIndexingSession());

          LiveIndexingSession indexingSession = getLiveIndexingSession();
          //// update context / crawl session with results
          int failCnt = indexingSession.getFailureCount().value();
          pContext.setNumFailures(failCnt);
          int successCnt = indexingSession.getSuccessCount().value();
          pContext.setNumSuccesses(successCnt);
          // any connection failure cancels the indexing
          if (indexingSession.getConnectionFailureCount().value() > 0) {
              // Even a single connection failure sets the status to CANCELING; otherwise the
              // status is left unchanged.
              pContext.setStatus(ContextStatusEnum.CANCELING);
          }
          // write durations of last indexing session
          long durationMSecs = System.currentTimeMillis() - indexingSession.getSessionStartTimeMSecs();
          /// get stats
          Map<String, LiveIndexingService.IndexingStatistics> statMap = liveIndexingService.getSearchEnvironmentIndexingStatistics();
          // The duration runs from the session start time, which is set at construction unless
          // overwritten, to now: a start of 1,000 ms read at 61,000 ms gives 60,000. Statistics
          // are keyed by the live environment's name, even for bulk runs that wrote to its bulk
          // environment.
          String liveSearchEnvName = indexingSession.getLiveSearchEnvironment().getEnvName();
          LiveIndexingService.IndexingStatistics stats = statMap.get(liveSearchEnvName);
          // The entry is created on the first run for an environment.
          if (stats == null) {
              // create first one
              stats = new LiveIndexingService.IndexingStatistics();
              statMap.put(liveSearchEnvName, stats);
          }
          // A bulk load replaces the latest-bulk figures, while incremental runs accumulate.
          // Example: incremental runs of 5 and 7 documents add 12 to the total.
          if (pContext.isBulkLoad()) {
              stats.setLatestBulkLoadDurationMSecs(durationMSecs);
              stats.setNumberOfDocsIndexedLatestBulkLoad(successCnt);
          }
          else {
              stats.incrementTotalIncrementalLoadDurationMSecs(durationMSecs);
              stats.incrementTotalIncrementalDocsIndex(successCnt);
          }
        }
      catch (LiveIndexException e) {
          // Only LiveIndexException is wrapped here; other exceptions pass through unchanged.
          throw new IndexingException(e);
      }
  }

}
