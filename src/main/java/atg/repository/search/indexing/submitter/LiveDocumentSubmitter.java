package atg.repository.search.indexing.submitter;

import atg.nucleus.GenericService;
import atg.nucleus.annotation.Service;
import atg.repository.search.indexing.DocumentSubmitter;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.LiveIndexingOutputConfig;
import atg.repository.search.indexing.sharder.LiveIndexingSharder;
import atg.search.client.SearchClientException;
import atg.search.routing.LiveIndexException;
import atg.search.routing.LiveIndexing;
import atg.search.routing.LiveIndexingSession;
import atg.search.routing.LiveRoutingSearchService;

/**
 * Submits documents through the live indexing service of routingSearchService, waiting out
 * suspended indexing before a session starts. For a sharded output config, full indexing begins
 * the sharder session, and BULK sessions end or cancel it.
 */
@Service(requiredProperties = {"indexingOutputConfig"})
public class LiveDocumentSubmitter extends GenericService implements DocumentSubmitter {
	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/repository/search/indexing/submitter/LiveDocumentSubmitter.java#3 $$Change: 788278 $";

	private String mSearchEnvironmentName;
	private String mLogicalPartitionName;
	private LiveRoutingSearchService mRoutingSearchService;
	private LiveIndexingOutputConfig mIndexingOutputConfig;

	/**
	 * @return String the name of an environment on a routing search service to which documents can
	 * be sent.
	 */
	public String getSearchEnvironmentName() { return mSearchEnvironmentName; }
	public void setSearchEnvironmentName(String pSearchEnvironmentName) { this.mSearchEnvironmentName = pSearchEnvironmentName; }

	/**
	 * @return the name of a logical partition on the specified searchEnvironment.
	 */
	public String getLogicalPartitionName() { return mLogicalPartitionName; }
	public void setLogicalPartitionName(String pLogicalPartitionName) { this.mLogicalPartitionName = pLogicalPartitionName; }
	
	/**
	 * @return the routing search service whose live indexing service is used by this submitter
	 */
	public LiveRoutingSearchService getRoutingSearchService() { return mRoutingSearchService; }
	
	/**
	 * The LiveRoutingSearchService which has a LiveIndexing service that is used to 
	 * check whether live indexing is available and to prepare, finish and cancel indexing.
	 * @param pRoutingSearchService
	 */
	public void setRoutingSearchService(LiveRoutingSearchService pRoutingSearchService) { this.mRoutingSearchService = pRoutingSearchService; }

	/**
	 * @return the output config whose sharder is used by this submitter
	 */
	public LiveIndexingOutputConfig getIndexingOutputConfig() { return mIndexingOutputConfig; }

	public void setIndexingOutputConfig(LiveIndexingOutputConfig pIndexingOutputConfig) { this.mIndexingOutputConfig = pIndexingOutputConfig; }
	
	/**
	 * @return the number of milliseconds this submitter will sleep inbetween checks to see if 
	 * indexing has become available again (after an admin job has finished for instance).
	 */
	public int getSleepIntervalMSecs() { return mSleepIntervalMSecs; }
	// With 0 the wait in beginSession never accumulates time, so it polls without pause until
	// indexing becomes available.
	public void setSleepIntervalMSecs(int pSleepIntervalMSecs) { this.mSleepIntervalMSecs = pSleepIntervalMSecs; }
	
	/** default of 3 seconds */
	private int mSleepIntervalMSecs = 3000;
	
	/**
	 * @return the number of milliseconds this submitter will wait for indexing to become available
	 * again after an admin job.  If this amount of time passes the job will stop.
	 */
	public long getMaxWaitTimeMSecs() { return mMaxWaitTimeMSecs; }
	// With the defaults of 3,000 ms and 1,800,000 ms, the wait in beginSession runs at most 600
	// sleeps before giving up.
	public void setMaxWaitTimeMSecs(long pMaxWaitTimeMSecs) { this.mMaxWaitTimeMSecs = pMaxWaitTimeMSecs; }

	/** default of 30 mins */
	private long mMaxWaitTimeMSecs = 1000*60*30;

	/**
	 * @return if set to true, which it is by default, then full indexing prepares a bulk
	 * indexing session.  The value is also passed on when preparing indexing.
	 */
	public boolean isUseBulkSearchEnvironment() { return mUseBulkSearchEnvironment; }
	public void setUseBulkSearchEnvironment(boolean pUseBulkSearchEnvironment) { this.mUseBulkSearchEnvironment = pUseBulkSearchEnvironment; }
	
	private boolean mUseBulkSearchEnvironment = true;

	// Test option.  When true the methods below throw test exceptions
	private boolean mThrowTestExceptionFromBeginSession = false;
	private boolean mThrowTestExceptionFromEndSession = false;
	private boolean mThrowTestExceptionFromCancelSession = false;

	public boolean isThrowTestExceptionFromBeginSession() {	return mThrowTestExceptionFromBeginSession; }
	public void setThrowTestExceptionFromBeginSession(boolean pThrowTestExceptionFromBeginSession) { this.mThrowTestExceptionFromBeginSession = pThrowTestExceptionFromBeginSession; }
	
	public boolean isThrowTestExceptionFromEndSession() { return mThrowTestExceptionFromEndSession; }
	public void setThrowTestExceptionFromEndSession(boolean pThrowTestExceptionFromEndSession) { this.mThrowTestExceptionFromEndSession = pThrowTestExceptionFromEndSession; }
	
	public boolean isThrowTestExceptionFromCancelSession() { return mThrowTestExceptionFromCancelSession; }
	public void setThrowTestExceptionFromCancelSession(boolean pThrowTestExceptionFromCancelSession) { this.mThrowTestExceptionFromCancelSession = pThrowTestExceptionFromCancelSession; }
	
	/**
	 * Waits until live indexing is available on the search environment, prepares a live indexing
	 * session and wraps it in a new submitter session.  For full indexing with sharding on the
	 * sharder's session is begun as well; if that fails the live session is canceled.
	 * 
	 * @param pIndexingMode - should probably be Incremental or Full
	 */
	public DocumentSubmitterSession beginSession(String pIndexingMode) throws IndexingException {
		if (isLoggingDebug()) logDebug("Beginning session");
		
		if (isThrowTestExceptionFromBeginSession()) {
			// Thrown before any live indexing session has been prepared.
			throw new IndexingException("Test throwinn an IndexingException from begin session for testing purposes only");
		}
		
		try {
			String liveEnvName = getSearchEnvironmentName();
			
			LiveIndexing liveIndexingService = getRoutingSearchService().getLiveIndexingService();
			
			// This call verifies that live indexing is available on the search environment
			// before proceeding.
			boolean indexingAvailable = getRoutingSearchService().isLiveIndexingSupported(liveEnvName);
			
			// There might be an admin job going on and indexing might be suspended...
			// If so, sleep until it is available again.  Throw an exception if time expires.
			if (!indexingAvailable) {
				// Only the sleep intervals are counted, not the time spent in
				// isLiveIndexingSupported, so the real wait can exceed maxWaitTimeMSecs. An
				// interrupt only shortens the current sleep; the full interval is still counted.
				long interval = getSleepIntervalMSecs();
				long waitTimeMSecs = 0;
				
				while (!indexingAvailable && waitTimeMSecs < getMaxWaitTimeMSecs()) {
					if (isLoggingDebug()) logDebug("Live indexing on environment " + liveEnvName + 
							" suspended while waiting for an admin job (backup, restore, etc) to complete.  Waited " +
							(waitTimeMSecs/1000) + " seconds so far...");
					
					try {
						Thread.sleep(interval);
					} catch (InterruptedException ex) {
						if (isLoggingDebug()) logDebug("Sleep interrupted");
					}
					
					waitTimeMSecs += interval;
					indexingAvailable = getRoutingSearchService().isLiveIndexingSupported(liveEnvName);
				}
				
				if (!indexingAvailable) {
					// Any mode other than "Full", including null, is reported and prepared as
					// incremental.
					String mode = "Full".equals(pIndexingMode) ? "Full" : "Incremental";
					throw new IndexingException("Waited " + (waitTimeMSecs/1000) + " seconds but indexing on envrionement " + 
							liveEnvName + " is still suspended.  Canceling " + mode + " indexing job");
				}
				
				if (isLoggingDebug()) {
					logDebug("Waited " + (waitTimeMSecs/1000) + " seconds for admin job to complete.  Indexing is now available");
				}
			}
			
			LiveIndexingSession liveSession;
			// Full indexing with useBulkSearchEnvironment false falls through to an INCREMENTAL
			// session; the flag is passed to prepareIndexing either way.
			if ("Full".equals(pIndexingMode) && isUseBulkSearchEnvironment()) {
				
				liveSession = liveIndexingService.prepareIndexing(
						liveEnvName,
						LiveIndexingSession.IndexingMode.BULK,
						isUseBulkSearchEnvironment());
			} else {
				liveSession = liveIndexingService.prepareIndexing(liveEnvName, 
						LiveIndexingSession.IndexingMode.INCREMENTAL,
						isUseBulkSearchEnvironment());
				
			}
			LiveDocumentSubmitterSession session = new LiveDocumentSubmitterSession(this, liveSession);
			
			LiveIndexingSharder sharder = getIndexingOutputConfig().getLiveIndexingSharder();
			LiveIndexingOutputConfig ioc = getIndexingOutputConfig();
			// The sharder session is begun only after the submitter session exists, because that
			// session is handed to the sharder. Incremental indexing never begins a sharder
			// session.
			if (sharder != null && ioc.isShardingOn()) {
				// only full indexing begins a sharder session
				if ("Full".equals(pIndexingMode)) {
					try {
						sharder.beginSession(ioc, session);						
					} catch (LiveIndexException ex) {
						// the prepared live session is canceled before the failure is thrown
						liveIndexingService.cancelIndexing(liveSession);
						throw ex;
					}
				}
			}
			
			return session;
		} catch (SearchClientException ex) {
			throw new IndexingException(ex);
		} catch (LiveIndexException ex) {
			throw new IndexingException(ex);
		}
	}

	/**
	 * Ends the specified submitter session.  If ending fails the sharder's bulk session and an
	 * unfinished live session are canceled instead and the failure is thrown.
	 * @param pSubmitterSession
	 * @throws IndexingException when ending fails, or when the sharder's bulk session or the live session can't be canceled.
	 */	
	public void endSession(DocumentSubmitterSession pSubmitterSession) throws IndexingException {
		LiveDocumentSubmitterSession liveSubmitterSession = (LiveDocumentSubmitterSession) pSubmitterSession;
		LiveIndexingSession liveIndexingSession = liveSubmitterSession.getLiveIndexingSession();
		
		try {
			if (isLoggingDebug()) logDebug("Ending session");
			
			if (isThrowTestExceptionFromEndSession()) {
				throw new IndexingException("Test throwinn an IndexingException from end session for testing purposes only");
			}
			
			try {
				// The live session is finished first; the sharder's bulk session is ended only if
				// that succeeded.
				getRoutingSearchService().getLiveIndexingService().finishIndexing(liveIndexingSession);
				
			} catch (LiveIndexException ex) {
				throw new IndexingException("Error attempting to notify LiveIndexingService that bulk load for environemt " + 
						liveIndexingSession.getLiveSearchEnvironment().getEnvName() + " is finished", ex);
			}
			
			LiveIndexingOutputConfig ioc = getIndexingOutputConfig();
			if (ioc.isShardingOn()) {
				if (LiveIndexingSession.IndexingMode.BULK.equals(liveIndexingSession.getIndexingMode())) {
					try {
						// end the sharder's bulk session and release the shard lock name
						getIndexingOutputConfig().getLiveIndexingSharder().endSession(ioc, liveSubmitterSession);
						// The lock name is cleared only after the sharder session has ended. If
						// ending throws, it stays set and the catch below cancels the sharder
						// session instead.
						liveIndexingSession.setShardLockName(null);						
					} catch (LiveIndexException e) {
						throw new IndexingException(e);
					}
				}
			}
		} catch (Exception e) {
			// Reached for any failure above, including the test exception and a failed
			// finishIndexing, which is thrown again once the sharder session and a live session
			// still holding its lock (one that was not finished) are canceled.
			try {
				LiveIndexingOutputConfig ioc = getIndexingOutputConfig();
				// if sharding is on cancel the sharder's bulk session
				if (ioc.isShardingOn()) {
					if (LiveIndexingSession.IndexingMode.BULK.equals(liveIndexingSession.getIndexingMode())) {
						ioc.getLiveIndexingSharder().cancelSession(ioc, liveSubmitterSession);
						
					}
				}					
				if (liveIndexingSession.getLockName() != null) getRoutingSearchService().getLiveIndexingService().cancelIndexing(liveIndexingSession);
			} catch (LiveIndexException ex) {
				throw new IndexingException("Error canceling bulk session", e);
			}
			throw e;
		}		
	}
	
	/**
	 * Cancels the specified submitter session.  For a bulk session with sharding on the sharder's
	 * session is canceled as well.
	 * 
	 * @param pSubmitterSession
	 * @throws IndexingException
	 */
	public void cancelSession(DocumentSubmitterSession pSubmitterSession) throws IndexingException {
		LiveDocumentSubmitterSession liveSubmitterSession = (LiveDocumentSubmitterSession) pSubmitterSession;
		LiveIndexingSession liveIndexingSession = liveSubmitterSession.getLiveIndexingSession();

		try {
			if (isLoggingDebug()) logDebug("Canceling session");
			
			if (isThrowTestExceptionFromCancelSession()) {
				throw new IndexingException("Test throwinn an IndexingException from cancel session for testing purposes only");
			}
			
			try {
				// A cancelIndexing failure is rethrown, but the finally block below still cancels
				// the sharder session first.
				getRoutingSearchService().getLiveIndexingService().cancelIndexing(liveIndexingSession);
			} catch (LiveIndexException ex) {
				throw new IndexingException("Error attempting to notify LiveIndexingService that bulk load for environemt " + 
						liveIndexingSession.getLiveSearchEnvironment().getEnvName() + " is finished", ex);
			}
			
		} finally {
			// Runs whether or not the live cancel or the test exception threw. An
			// IndexingException thrown here replaces any exception from the try block.
			LiveIndexingOutputConfig ioc = getIndexingOutputConfig();
			if (ioc.isShardingOn()) {
				if (LiveIndexingSession.IndexingMode.BULK.equals(liveIndexingSession.getIndexingMode())) {
					try {
						getIndexingOutputConfig().getLiveIndexingSharder().cancelSession(ioc, liveSubmitterSession);						
					} catch (LiveIndexException e) {
						throw new IndexingException(e);
					}
				}
			}
			
		}
	}
}
