package atg.search.routing;

import atg.core.util.SynchronizedCounter;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.nucleus.annotation.Service;
import atg.repository.search.indexing.LiveIndexingOutputConfig;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.LogicalPartitionIndexingState;
import atg.repository.search.routing.beans.LogicalPartitionPartitionMode;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.SearchMachine;
import atg.repository.search.routing.beans.Shard;
import atg.repository.search.routing.beans.ShardConfig;
import atg.repository.search.routing.beans.ShardConfigType;
import atg.search.routing.command.SearchEngineError;
import atg.search.routing.command.deploy.BackupStatus;
import atg.search.routing.command.indexing.DeleteItem;
import atg.search.routing.command.indexing.IndexingRequest;
import atg.search.routing.command.indexing.IndexingResponse;
import atg.search.routing.command.indexing.InsertItem;
import atg.search.routing.command.indexing.RequestTagType;
import atg.service.lockmanager.ClientLockManager;
import atg.service.lockmanager.DeadlockException;
import atg.service.lockmanager.LockManagerException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.io.File;
import java.io.Serializable;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.servlet.Servlet;
import javax.transaction.TransactionManager;

/**
 * This class manages the index lifecycle for live environments.
 * It provides mechanisms to prepare engines for live indexing, to finish a
 * live indexing operation, and to request an index operation for a live environment.
 * 
 * Live environments are indexed, backed up, and administered through the LiveIndexingService.
 */
@Service(requiredProperties = {"transactionManager","lockManager","routingSystemService","routingIndexService","shardService"})
public class LiveIndexingService extends GenericService implements LiveIndexing{

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/search/routing/LiveIndexingService.java#3 $$Change: 768669 $";
  public final static long serialVersionUID = CLASS_VERSION.hashCode();
    
   //-------------------------------
    // CONSTANTS
    //-------------------------------

  public static final int BUSY = 0;
  // BUSY and IDLE are the values held by each partition's idle flag counter.
  public static final int IDLE = 1;
  
  //-------------------------------
  // PROPERTY: TransactionManager
  //-------------------------------
  TransactionManager mTransactionManager;

  //-------------------------------
  // PROPERTY: LockManager
  //-------------------------------
  ClientLockManager mLockManager;
  
  
  //-------------------------------
  // PROPERTY: RoutingSystemService
  //-------------------------------
  RoutingSystemService mRoutingSystemService;
  
  //-------------------------------
  // PROPERTY: RoutingIndexService
  //-------------------------------
  RoutingIndexService mRoutingIndexService;
  
  //-------------------------------
  // PROPERTY: ShardService
  //-------------------------------
  ShardService mShardService;

  //-------------------------------
  // PROPERTY: SuggestedEnvironments
  //-------------------------------
  Map<String, String> mSuggestedEnvironments = new HashMap<String,String>(10);
  Map<String,String> mSuggestedEnvironmentIOCs = new HashMap<String,String>(10);
  
  //-------------------------------
  // PROPERTY: PartitionLockKeys
  //-------------------------------
  private Map<String, LogicalPartitionLockKey> mPartitionLockKeys = new HashMap<String, LogicalPartitionLockKey>(10);
  
  //-------------------------------
  // PROPERTY: DeleteOnUpdate
  //-------------------------------
  private boolean mDeleteOnUpdate;

  //-------------------------------
  // Constants
  //-------------------------------
  private final static String LIVEINDEXING_LOCK_NAME = "__routingLiveIndexingLock:";

  private final static String THE_PHYSICAL_PARTITION_IS_FULL_ERROR_CODE = "0x64e";

  // A bulk environment is named after its live environment with this suffix. Default logical
  // partitions are named with LP_SUFFIX.
  public static final String BULK_ENV_SUFFIX = "Bulk";
  public static final String LP_SUFFIX = "_LP";

  //-------------------------------
  // PROPERTY: Configuration
  //-------------------------------
  private Configuration mConfiguration;

  //-------------------------------
  // PROPERTY: PartitionFullErrorCodes
  //-------------------------------
  /**
   * One or more error codes that indicate that a logical partition is full.
   */
  private String[] mPartitionFullErrorCodes = {THE_PHYSICAL_PARTITION_IS_FULL_ERROR_CODE};

  //-------------------------------
  // PROPERTY: DebugStackTraceLength
  //-------------------------------
  /**
   * Upper bound on the number of stack trace lines to print when debug method trace is enabled
   */
  private int mDebugStackTraceLength = 6;

  //-------------------------------
  // PROPERTY: NumSecondsPerShardEnabled
  //-------------------------------
  /**
   * Whether or not a shard configuration is enabled per environment
   */
  private boolean mNumSecondsPerShardEnabled = false;

  //-------------------------------
  // PROPERTY: QueuedIndexingRequestsPerLP
  //-------------------------------
  /**
   * Queue of requests for indexing per logical partition. This map groups requests by
   * logical partition name.
   */
  private Map<String, BlockingQueue<LiveIndexingRequest>> mQueuedIndexingRequestsPerLP = new ConcurrentHashMap<String, BlockingQueue<LiveIndexingRequest>>(10);
  /**
   * This map indicates whether the background thread processing requests for a 
   * given logical partition is idle
   */
  private Map<String, SynchronizedCounter> mThreadIdlePerLP = new ConcurrentHashMap<String, SynchronizedCounter>(10);

  //-------------------------------
  // PROPERTY: QueueCapacity
  //-------------------------------
  /**
   * Maximum number of requests that can be queued per logical partition. If more requests
   * are added to the queue, the service will sleep for a certain time period
   * (property #SleepTimeMSecsIfQueueFull) and retry the operation (property #MaxRetriesIfQueueFull)
   * before failing with a LiveIndexingException
   */
  private int mQueueCapacity = 100;
  //-------------------------------
  // PROPERTY: SleepTimeMSecsIfQueueFull
  //-------------------------------
  /**
   * Time to sleep before retrying queue operation in case the queue is full. 
   */
  private long mSleepTimeMSecsIfQueueFull = 1000;
  //-------------------------------
  // PROPERTY: MaxRetriesIfQueueFull
  //-------------------------------
  /**
   * Maximum number of attempts to retry queue operation before failing
   */
  private long mMaxRetriesIfQueueFull = 1000;
  //-------------------------------
  // PROPERTY: SleepTimeMSecsWaitForQueueToEmpty
  //-------------------------------
  /**
   * Time to sleep while waiting for queues to be empty
   */
  private long mSleepTimeMSecsWaitForQueueToEmpty = 1000;
  //-------------------------------
  // PROPERTY: MaxWaitTimeMSecsForQueueToEmpty
  //-------------------------------
  /**
   * Maximum time to wait for queues to be empty
   */
  private long mMaxWaitTimeMSecsForQueueToEmpty = 20 * 60 * 1000; // 20 minutes
  //-------------------------------
  // PROPERTY: IndexCommandBatchSize
  //-------------------------------
  /**
   * Maximum number of indexing commands to invoke in a single call to the search engine.
   */
  private int mIndexCommandBatchSize = 50;
  
  //-------------------------------
  // PROPERTY: IncrementalMaxWriteLockSize
  //-------------------------------
  /**
   * Maximum size of data per write lock for incremental updates
	 */
	private int mIncrementalMaxWriteLockSize = 1;

  //-------------------------------
  // PROPERTY: DrainSleepMSecs
  //-------------------------------
  /**
   * Number of milliseconds to sleep between drains of the queued requests
   */
  private long mDrainSleepMSecs = 500;
  //-------------------------------
  // PROPERTY: MinDrainCount
  //-------------------------------
  /**
   * Minimum number of messages that must accumulate in the queue before the queue 
   * is drained.  If fewer messages are queued, the thread will sleep for a user
   * set time period before attempting to retrieve more messages.
   */
  private int mMinDrainCount = 10;
  
  //-------------------------------
  // PROPERTY: IndexingRequestThreadsPerLP
  //-------------------------------
  /**
   * Map of background threads on a per-logical-partition basis. There can be one and only one
   * background thread per logical partition. Each thread processes the queued indexing requests
   * of its logical partition.
   */
  private Map<String, LiveIndexingRequestThread> mIndexingRequestThreadsPerLP = new ConcurrentHashMap<String, LiveIndexingRequestThread>();
  /**
   * Thread prefix used for creating threads for streaming index
   */
  private static final String THREAD_NAME_PREFIX = "LiveIndexingServiceRequestThread"; //$NON-NLS-1$
  /**
   * Number counter for naming the threads
   */
  private static int threadInitNumber=0;
  /**
   * Get a unique thread name
   * @return the thread name
   */
  private static synchronized String nextThreadName() {
    // The counter is static and the method is synchronized, so names are unique across all
    // instances in the JVM: the prefix followed by 0, then 1, and so on.
    return THREAD_NAME_PREFIX + threadInitNumber++;
  }
  
 


  //-------------------------------
  // Statistics
  //-------------------------------
  
  //-------------------------------
  // PROPERTY: SearchEnvironmentIndexingStatistics
  //-------------------------------
  /**
   * Map to keep track of statistics for each environment
   */
  private Map<String, IndexingStatistics> mSearchEnvironmentIndexingStatistics = 
    Collections.synchronizedMap(new HashMap<String,IndexingStatistics>(10));
  
  /**
   * Object whose purpose is to track bulkload and incremental indexing statistics. 
   */
  public static class IndexingStatistics {
    //-------------------------------
    // PROPERTY: NumberOfDocsIndexedLatestBulkLoad
    //-------------------------------
    /**
     * Number of documents indexed in latest bulk load
     */
    private long mNumberOfDocsIndexedLatestBulkLoad = 0;
    public long getNumberOfDocsIndexedLatestBulkLoad() {
      return mNumberOfDocsIndexedLatestBulkLoad;
    }
    public synchronized void setNumberOfDocsIndexedLatestBulkLoad(
        long pNumberOfDocsIndexedLatestBulkLoad) {
      mNumberOfDocsIndexedLatestBulkLoad = pNumberOfDocsIndexedLatestBulkLoad;
    }
  
    //-------------------------------
    // PROPERTY: LatestBulkLoadDurationMSecs
    //-------------------------------
    /**
     * Time taken for latest bulk load of the environment
     */
    private long mLatestBulkLoadDurationMSecs = 0;
    public long getLatestBulkLoadDurationMSecs() {
      return mLatestBulkLoadDurationMSecs;
    }
    public synchronized void setLatestBulkLoadDurationMSecs(
        long pLatestBulkLoadDurationMSecs) {
      mLatestBulkLoadDurationMSecs = pLatestBulkLoadDurationMSecs;
    }
  
    //-------------------------------
    // PROPERTY: TotalIncrementalDocsIndexed
    //-------------------------------
    /**
     * Total number of documents indexed on the environment thru incremental updates
     */
    private long mTotalIncrementalDocsIndex = 0;
    public long getTotalIncrementalDocsIndex() {
      return mTotalIncrementalDocsIndex;
    }
    /**
     * This adds to a running total. resetIncrementalStatistics is the only way back to zero.
     */
    public synchronized void incrementTotalIncrementalDocsIndex(
        long pTotalIncrementalDocsIndex) {
      mTotalIncrementalDocsIndex += pTotalIncrementalDocsIndex;
    }
  
    //-------------------------------
    // PROPERTY: TotalIncrementalLoadDurationMSecs
    //-------------------------------
    /**
     * Time taken to perform all incremental updates on the environment
     */
    private long mTotalIncrementalLoadDurationMSecs = 0;
    public long getTotalIncrementalLoadDurationMSecs() {
      return mTotalIncrementalLoadDurationMSecs;
    }
    public synchronized void incrementTotalIncrementalLoadDurationMSecs(
        long pTotalIncrementalLoadDurationMSecs) {
      mTotalIncrementalLoadDurationMSecs += pTotalIncrementalLoadDurationMSecs;
    }
    
    public double getAverageBulkDocumentsPerSecond() {
      // A zero duration reports 0.0 instead of dividing by zero.
      if (getLatestBulkLoadDurationMSecs() == 0) {
        return 0.0;
      }
      // The value is scaled by 100 000 so that integer division keeps two decimals. For example, 1
      // 500 documents in 2 000 ms give 150 000 000 / 2 000 = 75 000, returned as 750.0 per second.
      // Fractions below 0.01 are truncated.
      long longAvg = (100000 * getNumberOfDocsIndexedLatestBulkLoad() ) / getLatestBulkLoadDurationMSecs();
      double avg = longAvg / 100.0;
      
      return avg;
    }
    public double getAverageIncrementalDocumentsPerSecond() {
      if (getTotalIncrementalLoadDurationMSecs() == 0) {
        return 0.0;
      }
      // This uses the same two-decimal scaling, over all incremental loads since the last reset.
      long longAvg = (100000 * getTotalIncrementalDocsIndex() ) / getTotalIncrementalLoadDurationMSecs();
      double avg = longAvg / 100.0;
    
      return avg;       
    }
    public synchronized void resetBulkStatistics() {
      mNumberOfDocsIndexedLatestBulkLoad = 0;
      mLatestBulkLoadDurationMSecs = 0;
    }
    public synchronized void resetIncrementalStatistics() {
      mTotalIncrementalDocsIndex = 0;
      mTotalIncrementalLoadDurationMSecs = 0;
    }
  } // public class IndexingStatistics

  
  /**
   * Returns the custom admin servlet of this service.
   */
  protected Servlet createAdminServlet () {
    return new LiveIndexingServiceAdminServlet (this,getNucleus());
  }

  //-------------------------------------------------------------------------
  //      Property methods
  //-------------------------------------------------------------------------

  /**
   * Get lock manager
   */
  public ClientLockManager getLockManager () {
    return mLockManager;
  }

  /**
   * Sets lock manager
   */
  public void setLockManager (ClientLockManager pLockManager) {
    mLockManager = pLockManager;
  }
  
  /**
   * Get search system service
   */
  public RoutingSystemService getRoutingSystemService () {
    return mRoutingSystemService;
  }

  /**
   * Sets search system service
   */
  public void setRoutingSystemService (RoutingSystemService pRoutingSystemService) {
    mRoutingSystemService = pRoutingSystemService;
  }
  
  
  /**
   * Get search index service
   */
  public RoutingIndexService getRoutingIndexService () {
    return mRoutingIndexService;
  }

  /**
   * Sets search index service
   */
  public void setRoutingIndexService (RoutingIndexService pRoutingIndexService) {
    mRoutingIndexService = pRoutingIndexService;
  }
  
  /**
   * Get shard service
   */
  public ShardService getShardService () {
    return mShardService;
  }

  /**
   * Sets shard service
   */
  public void setShardService (ShardService pShardService) {
    mShardService = pShardService;
  }

  /**
   * Get transaction Manager.
   */
  public TransactionManager getTransactionManager () {
    return mTransactionManager;
  }

  /**
   * Sets transaction manager.
   */
  public void setTransactionManager (TransactionManager transactionManager) {
    mTransactionManager = transactionManager;
  }


  //-------------------------------
  // PROPERTY: SuggestedEnvironments
  //-------------------------------
  /**
   * Get suggested Environments.
   */
  public Map<String,String> getSuggestedEnvironments () {
    return mSuggestedEnvironments;
  }

//-------------------------------
  // PROPERTY: SuggestedEnvironmentIOCs
  //-------------------------------
  /**
   * Sets suggested environment IOCs
   */
  public void setSuggestedEnvironmentIOCs (Map<String,String> pSuggestedEnvironmentIOCs) {
    mSuggestedEnvironmentIOCs  = pSuggestedEnvironmentIOCs;
  }

  /**
   * Get suggested environment IOCs.
   */
  public Map<String,String> getSuggestedEnvironmentIOCs () {
    return mSuggestedEnvironmentIOCs;
  }

  /**
   * Sets suggested environments
   */
  public void setSuggestedEnvironments (Map<String,String> pSuggestedEnvironments) {
    mSuggestedEnvironments = pSuggestedEnvironments;
  }

  //-------------------------------
  // PROPERTY: DeleteOnUpdate
  //-------------------------------
  /**
   * Before updating a record, issue a delete 
   */
  public boolean isDeleteOnUpdate() {
    return mDeleteOnUpdate;
  }
  /**
   * Before updating a record, issue a delete
   */
  public void setDeleteOnUpdate(boolean pDeleteOnUpdate) {
    mDeleteOnUpdate = pDeleteOnUpdate;
  }

  //-------------------------------
  // PROPERTY: PartitionFullErrorCode
  //-------------------------------
  /**
   * Get partition full error code. This error code, when returned, will cause a physical
   * partition to be flagged as "full" and, in the case of cascading physical partitions, the
   * cascading will continue with a new physical partition being detected and indexed to
   */
  public String[] getPartitionFullErrorCodes () {
    return mPartitionFullErrorCodes;
  }

  /**
   * Set the partition full error code
   * @param pPartitionFullErrorCodes The partition full error code or codes. See #getPartitionFullErrorCodes
   * for details.
   */
  public void setPartitionFullErrorCodes (String[] pPartitionFullErrorCodes) {
    // A null or empty array is ignored, and the previous codes remain.
    if ((pPartitionFullErrorCodes != null) &&
        (pPartitionFullErrorCodes.length > 0)) {
      mPartitionFullErrorCodes = pPartitionFullErrorCodes;
    }
  }


  //-------------------------------
  // PROPERTY: NumSecondsPerShardEnabled
  //-------------------------------
  /**
   * Whether or not shard configurations are enabled per environment.
   * When enabled, the user is given input about shard sizes, counts, and their associated
   * IOCs when they create an environment.
   */
  public boolean isNumSecondsPerShardEnabled() {
    return mNumSecondsPerShardEnabled;
  }
  /**
   * Whether or not shard configurations are enabled per environment.
   */
  public void setNumSecondsPerShardEnabled(boolean pNumSecondsPerShardEnabled) {
    mNumSecondsPerShardEnabled = pNumSecondsPerShardEnabled;
  }
  
  //-------------------------------
  // PROPERTY: QueueCapacity
  //-------------------------------
  /**
	 * Maximum number of requests that can be queued per logical partition. If more requests
	 * are added to the queue, the service will sleep for a certain time period
	 * (property #SleepTimeMSecsIfQueueFull) and retry the operation (property #MaxRetriesIfQueueFull)
	 * before failing with a LiveIndexingException
	 */
  public int getQueueCapacity() {
    return mQueueCapacity;
  }
  /**
	 * Set maximum number of requests that can be queued per logical partition.
	 * @see #getQueueCapacity
	 */
  public void setQueueCapacity(int pQueueCapacity) {
    // Non-positive capacities are ignored.
    if (pQueueCapacity > 0) {
      mQueueCapacity = pQueueCapacity;
    }
  }
  //-------------------------------
  // PROPERTY: SleepTimeMSecsIfQueueFull
  //-------------------------------
  public long getSleepTimeMSecsIfQueueFull() {
    return mSleepTimeMSecsIfQueueFull;
  }
  public void setSleepTimeMSecsIfQueueFull(long pSleepTimeMSecsIfQueueFull) {
    mSleepTimeMSecsIfQueueFull = pSleepTimeMSecsIfQueueFull;
  }
  //-------------------------------
  // PROPERTY: MaxRetriesIfQueueFull
  //-------------------------------
  public long getMaxRetriesIfQueueFull() {
    return mMaxRetriesIfQueueFull;
  }
  public void setMaxRetriesIfQueueFull(long pMaxRetriesIfQueueFull) {
    mMaxRetriesIfQueueFull = pMaxRetriesIfQueueFull;
  }
  //-------------------------------
  // PROPERTY: SleepTimeMSecsWaitForQueueToEmpty
  //-------------------------------
  public long getSleepTimeMSecsWaitForQueueToEmpty() {
    return mSleepTimeMSecsWaitForQueueToEmpty;
  }
  public void setSleepTimeMSecsWaitForQueueToEmpty(
      long pSleepTimeMSecsWaitForQueueToEmpty) {
    mSleepTimeMSecsWaitForQueueToEmpty = pSleepTimeMSecsWaitForQueueToEmpty;
  }
  //-------------------------------
  // PROPERTY: MaxWaitTimeMSecsForQueueToEmpty
  //-------------------------------
  public long getMaxWaitTimeMSecsForQueueToEmpty() {
    return mMaxWaitTimeMSecsForQueueToEmpty;
  }
  public void setMaxWaitTimeMSecsForQueueToEmpty(
      long pMaxWaitTimeMSecsForQueueToEmpty) {
    mMaxWaitTimeMSecsForQueueToEmpty = pMaxWaitTimeMSecsForQueueToEmpty;
  }
  //-------------------------------
  // PROPERTY: IndexCommandBatchSize
  //-------------------------------
  /**
   * Maximum number of indexing commands that will be sent to the search engine in 
   * a single batch
   */
  public int getIndexCommandBatchSize() {
    return mIndexCommandBatchSize;
  }
  /**
   * @see #getIndexCommandBatchSize
   */
  public void setIndexCommandBatchSize(int pIndexCommandBatchSize) {
    // Non-positive sizes are ignored. Request threads read this value on every drain, so a change
    // applies from their next pass.
    if (pIndexCommandBatchSize > 0) {
      mIndexCommandBatchSize = pIndexCommandBatchSize;
    }
  }
  //-------------------------------
  // PROPERTY: IncrementalMaxWriteLockSize
  //-------------------------------
  /**
   * Maximum size per write lock used for incremental updates. 
   */
  public int getIncrementalMaxWriteLockSize() {
    return mIncrementalMaxWriteLockSize;
  }
  /**
   * @see #getIncrementalMaxWriteLockSize
   */
  public void setIncrementalMaxWriteLockSize(int pIncrementalMaxWriteLockSize) {
    // Non-positive sizes are ignored. The value applies only to incremental mode.
    if (pIncrementalMaxWriteLockSize > 0) {
      mIncrementalMaxWriteLockSize = pIncrementalMaxWriteLockSize;
    }
  }

  //-------------------------------
  // PROPERTY: DrainSleepMSecs
  //-------------------------------
  /**
   * Number of milliseconds to sleep between drains of the queued requests
   */
  public long getDrainSleepMSecs() {
    return mDrainSleepMSecs;
  }
  public void setDrainSleepMSecs(long pDrainSleepMSecs) {
    mDrainSleepMSecs = pDrainSleepMSecs;
  }
  //-------------------------------
  // PROPERTY: MinDrainCount
  //-------------------------------
  /**
   * Minimum number of messages that must accumulate in the queue before the queue 
   * is drained.  If fewer messages are queued, the thread will sleep for a user
   * set time period before attempting to retrieve more messages.
   */
  public int getMinDrainCount() {
    return mMinDrainCount;
  }
  /**
   * Minimum number of messages that must accumulate in the queue before the queue 
   * is drained.  If fewer messages are queued, the thread will sleep for a user
   * set time period before attempting to retrieve more messages.
   */
  public void setMinDrainCount(int pMinDrainCount) {
    // Non-positive counts are ignored. Request threads read this value on every pass.
    if (pMinDrainCount > 0) {
      mMinDrainCount = pMinDrainCount;
    }
  }





  //-------------------------------
  // PROPERTY: DebugStackTraceLength
  //-------------------------------
  /**
   * Upper bound on the number of stack trace lines to print when debug method trace is enabled
   */
  public int getDebugStackTraceLength() {
    return mDebugStackTraceLength;
  }
  public void setDebugStackTraceLength(int pDebugStackTraceLength) {
    mDebugStackTraceLength = pDebugStackTraceLength;
  }
  //-------------------------------
  // PROPERTY: SearchEnvironmentIndexingStatistics (read-only)
  //-------------------------------
  public Map<String, IndexingStatistics> getSearchEnvironmentIndexingStatistics() {
    return mSearchEnvironmentIndexingStatistics;
  }
  // Only the incremental totals are reset. The bulk figures keep their latest values.
  public void resetIncrementalIndexingStatistics() {
    for (Map.Entry<String, IndexingStatistics> stats : mSearchEnvironmentIndexingStatistics.entrySet()) {
      stats.getValue().resetIncrementalStatistics();
    }
  }

  /**
   * Return a lock key for the given logical partition name. 
   * @param pLogicalPart
   * @return the lock key, created on first use
   */
  protected synchronized LogicalPartitionLockKey getLogicalPartitionLockKey (String pLogicalPart) {
    // There is one key object per partition name, created on first use and returned on every later
    // call. Because the method is synchronized, two callers never end up with different keys for
    // the same name.
    LogicalPartitionLockKey key = mPartitionLockKeys.get(pLogicalPart);
    if (key == null) {
      key = new LogicalPartitionLockKey(pLogicalPart);
      mPartitionLockKeys.put(pLogicalPart, key);
    }
    return key;
  }

  /**
   * This method disables live indexing and searching for the environment with the given ID.
   * The operation will be performed inside a demarcated transaction.
   * @param pEnvId
   * @throws LiveIndexException If the environment could not be found
   */
  void disableLiveIndexingSearching (String pEnvId) throws LiveIndexException {
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    try {
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRES_NEW);
      // A missing environment ends as a LiveIndexException. Transaction errors are only logged.
      SearchEnvironment env = mRoutingSystemService.getSearchEnvironment(pEnvId);
      env.prepareInstanceForWrite();
      env.setIndexable(false);
      env.setSearchable(false);
      mRoutingSystemService.updateSearchEnvironment(env);
      success = true;
    } catch (TransactionDemarcationException e) {
      logError("Unable to disable live indexing and searching",e);
    } catch (RoutingRepositoryException e) {
      throw new LiveIndexException("Unable to find environment");
    } finally {
      try {
        // The transaction is rolled back unless every step succeeded.
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        logError ("Unable to end transaction",e);
      }
    }
  }
  
  /**
   * This method disables live indexing and searching of the given environment. The 
   * service will not perform any locking itself, so this method should only be
   * called when an environment level lock is already held.
   * @param pEnv
   */
  void disableLiveIndexingSearching (SearchEnvironment pEnv) {
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    try {
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRES_NEW);
      pEnv.prepareInstanceForWrite();
      pEnv.setIndexable(false);
      pEnv.setSearchable(false);
      mRoutingSystemService.updateSearchEnvironment(pEnv);
      success = true;
    } catch (TransactionDemarcationException e) {
      logError("Unable to disable live indexing and searching",e);
    } finally {
      try {
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        logError ("Unable to end transaction",e);
      }
    }
  }
  /**
   * This method enables both live indexing and live searching of an environments. 
   * The operation will be performed inside a demarcated transaction.
   * @param pEnv
   */
  void enableLiveIndexingSearching (SearchEnvironment pEnv) {
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    try {
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRES_NEW);
      pEnv.prepareInstanceForWrite();
      pEnv.setIndexable(true);
      pEnv.setSearchable(true);
      mRoutingSystemService.updateSearchEnvironment(pEnv);
      success = true;
    } catch (TransactionDemarcationException e) {
      logError("Unable to enable live indexing and searching",e);
    } finally {
      try {
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        logError ("Unable to end transaction",e);
      }
    }
  }
  /**
   * This method enables both live indexing and live searching of an environment. 
   * The operation will be performed inside a demarcated transaction.
   * @param pEnvId
   * @throws LiveIndexException If the environment could not be found
   */
  void enableLiveIndexingSearching (String pEnvId) throws LiveIndexException {
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    try {
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRES_NEW);
      SearchEnvironment env = mRoutingSystemService.getSearchEnvironment(pEnvId);
      env.prepareInstanceForWrite();
      env.setIndexable(true);
      env.setSearchable(true);
      mRoutingSystemService.updateSearchEnvironment(env);
      success = true;
    } catch (TransactionDemarcationException e) {
      logError("Unable to enable live indexing and searching",e);
    } catch (RoutingRepositoryException e) {
      throw new LiveIndexException("Unable to find environment");
    } finally {
      try {
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        logError ("Unable to end transaction",e);
      }
    }
  }







  /**
   * This method creates a new live environment.  This environment is both a live environment and
   * a bulk indexing environment.  It is used to perform bulk data loads but does not perform
   * any allocation of resources.
   * @param pNewEnvName The name of the new environment to create
   */
  public SearchEnvironment createLiveSearchEnvironment (String pNewEnvName,int pMult) throws RoutingException {
    // An environment with the same name is reused, and the bulk environment is created only when
    // none is attached. Calling this again for the same name therefore creates neither a second
    // time.
    SearchEnvironment env = mRoutingSystemService.getSearchEnvironmentByName(pNewEnvName);
    if (env == null) {
      env = mRoutingSystemService.createSearchEnvironment(pNewEnvName);
    }
    SearchEnvironment bulk = null;
    if (env.getBulkEnv() == null) {
      bulk = mRoutingSystemService.createSearchEnvironment(pNewEnvName + BULK_ENV_SUFFIX);
    }
    SearchIndex index = null;
    if (bulk != null) {
      // The bulk environment is typed live as well.
      bulk.setEnvType(SearchEnvironmentEnvType.getLive());
      mRoutingSystemService.updateSearchEnvironment(bulk);
      env.setBulkEnv(bulk);
    }
    env.setEnvType(SearchEnvironmentEnvType.getLive());
    env.setMultiplicity(pMult);
    mRoutingSystemService.updateSearchEnvironment(env);
    
    index = env.getCurrentIndex();
    // The single cascading partition is named after the environment with LP_SUFFIX, for example
    // E_LP.
    String lpName = env.getEnvName() + LP_SUFFIX; 
    // Create an index with a single cascading logical partition named
    // <envname>_LP if needed
    createNewLiveIndex(index,env,env.getEnvName(),lpName);
    
    return env;
  }

  /**
   * Creates and updates the new index as well as the new logical partitions.
   * This method saves the new index and new logical partitions, and assigns the index to
   * the environment, if necessary.
   * @param pIndex
   * @param pEnv
   * @param pLogicalPartitionName
   * @throws RoutingRepositoryException 
   */
  void createNewLiveIndex (SearchIndex pIndex, SearchEnvironment pEnv,String pEnvNameForLP,String pLogicalPartitionName) throws RoutingRepositoryException {
    boolean doPrelimDeploy = false;

    // The environment is pointed at the index only when the index was created here. When an index
    // is passed in, the environment is not updated.
    if (pIndex == null) {
      // No index exists at the moment
      doPrelimDeploy = true;
      pIndex = mRoutingSystemService.createSearchIndex();
      mRoutingSystemService.updateSearchIndex(pIndex);
    }
    // Make sure there is a logicalpartition
    if (pIndex.getLogicalPartitions().size() == 0) {
      // A partition is added only to an index that has none, so repeated calls leave existing
      // partitions alone.
      LogicalPartition lp = mRoutingSystemService.createLogicalPartition(pIndex,1);
      lp.prepareInstanceForWrite();
      lp.setName(pLogicalPartitionName);
      lp.setIndexingState(LogicalPartitionIndexingState.getIndexing());
      lp.setPartitionMode(LogicalPartitionPartitionMode.getCascade());
      mRoutingSystemService.updateLogicalPartition(lp);
    }
    // Every partition must be cascading, because only cascading partitions are extended by
    // processIndex when they fill up.
    for (LogicalPartition lp : pIndex.getLogicalPartitions()) {
      if (lp.getPartitionMode() != LogicalPartitionPartitionMode.getCascade()) {
        throw new RoutingRepositoryException("Incorrect type of LP");
      }
    }
    
    
    if (doPrelimDeploy) {
      pEnv.prepareInstanceForWrite();
      pEnv.setCurrentIndex(pIndex);
      mRoutingSystemService.updateSearchEnvironment(pEnv);
    }
  }
  
  /**
   * This method queues an indxexing request in the background. It will monitor the number of
   * failed connections in the associated session. If that number is greater than
   * zero, this method will throw a {@link LiveIndexException}. This exception will have a NESTED 
   * {@link java.net.SocketException}. Note that a successfully queued indexing request is NOT 
   * a guarantee of success for all indexing requests.
   * @param pSession The session with environment, indexing mode, and other info
   * @param pIndexingRequest The request to queue
   * @param pEnvironment The environment to index
   * @param pLogicalPartitionName The logical partition to index
   * @throws LiveIndexException If an error occurs
   */
  @Override
  public void index(LiveIndexingSession pSession, IndexingRequest pIndexingRequest,
      SearchEnvironment pEnvironment, String pLogicalPartitionName) throws LiveIndexException {

    final String componentName = getAbsoluteName();
    final String PERF_PARAM = "index"; // NOTE: do not include unbounded user data for this parameter
    try {
      PerformanceMonitor.startOperation (componentName, PERF_PARAM);

      String envName = pEnvironment.getEnvName();
      // A session that has already seen a connection failure rejects new work at once. The thread
      // that hit the failure has stopped and would never drain the request.
      if (pSession.getConnectionFailureCount().value() > 0) {
        SocketException connectionEx = new SocketException("A connection error occurred connecting to the "+
            "indexing engine for environment: " + envName + " mode: " + pSession.getIndexingMode() +
            ".  Please see the error log for more details");
        throw new LiveIndexException(connectionEx);
      }

      LiveIndexingRequest req = new LiveIndexingRequest(pSession, pIndexingRequest, pEnvironment, 
          pLogicalPartitionName);

      // Set up the queues if necessary
      BlockingQueue<LiveIndexingRequest> q = mQueuedIndexingRequestsPerLP.get(pLogicalPartitionName);
      // This is double-checked creation. The unsynchronized get on the ConcurrentHashMap serves
      // the common case, and the second get under the monitor guarantees that only one queue, one
      // idle flag and one thread ever exist per logical partition.
      if (q == null) {
        synchronized (this) {
          // Check again while in the synchronized block
          q = mQueuedIndexingRequestsPerLP.get(pLogicalPartitionName);
          if (q == null) {
            // Capacity is read when the queue is created. A later change to queueCapacity only
            // affects partitions whose queue is created after the change.
            q = new LinkedBlockingQueue<LiveIndexingRequest>(getQueueCapacity()); 
            mQueuedIndexingRequestsPerLP.put(pLogicalPartitionName, q);

            // The flag starts out BUSY so that waitForEmptyQueues cannot declare this partition
            // finished before its thread has made its first pass.
            SynchronizedCounter idleFlag = new SynchronizedCounter(BUSY);
            mThreadIdlePerLP.put(pLogicalPartitionName, idleFlag);

            LiveIndexingRequestThread thread = new LiveIndexingRequestThread(q, idleFlag); 

            // Registration and start happen under the same monitor as
            // clearIndexingRequestQueuesAndThreads. A clear therefore cannot interleave with a
            // partition being set up.
            mIndexingRequestThreadsPerLP.put(pLogicalPartitionName, thread);
            thread.start();
          }
        }
      }
      // offer does not block. A full queue is retried below instead of being waited on without
      // limit.
      boolean queued = q.offer(req);
      long sleepMsecs = getSleepTimeMSecsIfQueueFull();
      long maxRetries = getMaxRetriesIfQueueFull();
      long retryCnt = 0;
      // This is the retry budget. With maxRetries at 2 there are three offers in all, and a
      // failure reports "after 3 attempts". The defaults of 1000 retries at 1000 ms allow roughly
      // 17 minutes before giving up. An interrupt ends the retries early, and the request is
      // reported as not queued.
      while (!queued) {
        if (retryCnt++ >= maxRetries) {
          break;
        }
        try {
          Thread.sleep(sleepMsecs);
        } catch (InterruptedException e) {
          break;
        }
        if (isLoggingDebug()) {
          // get remainingCapacity and size for logging only
          int remainingCapacity = q.remainingCapacity();
          int queueSize = q.size();
          logDebug("Retry attempt #" + retryCnt + " to queue request for environment " + envName + 
              " and logical partition " + pLogicalPartitionName + 
              ", remainingCapacity: " + remainingCapacity + ", queue size: " + queueSize);
        }
        queued = q.offer(req);
      }
      // Only queuing is checked here. Indexing errors surface later, through the session's failure
      // counters.
      if (!queued) {
        throw new LiveIndexException ("Unable to queue indxing request for environment " + envName + 
            " and logical partition " + pLogicalPartitionName + " after " + retryCnt + " attempts");
      }
    } finally {
      PerformanceMonitor.endOperation (componentName, PERF_PARAM);
    }

  }

  /**
   * Background implementation of index request
   * @param pIndexingRequests
   * @param pEnvironment
   * @param pLogicalPartitionName
   * @return the indexing response
   * @throws LiveIndexException
   */
  protected IndexingResponse processIndex(List<IndexingRequest> pIndexingRequests,
      SearchEnvironment pEnvironment, String pLogicalPartitionName, 
      LiveIndexingSession.IndexingMode pMode) throws LiveIndexException {

    final String componentName = getAbsoluteName();
    final String PERF_PARAM = "processIndex"; // NOTE: do not include unbounded user data for this parameter
    try {
      PerformanceMonitor.startOperation (componentName, PERF_PARAM);

      IndexingResponse resp = null;
      try {
        // Try the request 
        resp = processIndexHelper(pIndexingRequests, pEnvironment, pLogicalPartitionName, pMode);
      }
      catch (LiveIndexException e) {
        // Determine whether the request failed because one or more logical
        // partitions are full

        boolean needsReindex = false;
        List<String> partitionFullErrorCodes = Arrays.asList(getPartitionFullErrorCodes());
        
        // Every fatal response is inspected, but only those whose code is in
        // partitionFullErrorCodes are handled. The fatal check in processIndexHelper guarantees
        // that each of them carries a non-null error.
        for (IndexingResponse fatalResponse : e.getFatalResponses()) {
          
          String errorCode = fatalResponse.getSearchEngineResponse().getError().getCode();
          if (partitionFullErrorCodes.contains(errorCode)) {

            // The physical partition is full.  Either report an error or add a new partition to the
            // cascading logical partition. This means setting the full flag to true and preparing
            // the logical partition

            String errorMsg = fatalResponse.getSearchEngineResponse().getError().getDescription();

            LogicalPartition logicalPartition = 
              mRoutingSystemService.getLogicalPartitionByName(pEnvironment.getCurrentIndex(), 
                  pLogicalPartitionName);

            LogicalPartitionPartitionMode mode = logicalPartition.getPartitionMode();

            // Only a cascading partition can grow. The full physical partition is flagged first,
            // then the logical partition is prepared, and then engines are force-allocated so that
            // the reissued batch has somewhere to go.
            if (mode.equals(LogicalPartitionPartitionMode.getCascade())) {

              // Log the fact that we are extending the logical partition
              if (isLoggingInfo()) {
                String msg = "Logical partition '" + pLogicalPartitionName + "' has filled up for env " + 
                pEnvironment.getEnvName() + ".  A new physical partition will be created for " +
                "this logical partition. No data will be lost. The error is: " +
                errorMsg;
                logInfo(msg);
              }

              // Do the partition extension and logical partition update
              needsReindex = handleFullPartition(pIndexingRequests, fatalResponse) || needsReindex;
              try {
                getRoutingIndexService().getPhysicalPartitionManager().prepareLogicalPartition(pEnvironment, logicalPartition);
              }
              catch (RoutingRepositoryException ex) {
                throw new LiveIndexException("Attempt to extend logical partition "+ logicalPartition.getId() + 
                  " xfor env " + pEnvironment.getEnvName(), ex);
              }
              
              // Forced allocation makes a shortage of host capacity produce warnings instead of
              // failing the cascade.
              boolean forceAllocation = true;
              prepareEnginesForLiveIndexingOperation(pEnvironment, logicalPartition, forceAllocation);
              
            }
            else {
              // Partition mode is not cascading.  Fail the request
              throw new LiveIndexException ("A partition in logical partition '" + pLogicalPartitionName + "' has filled " +
                  "up. See defaultPhysicalPartitionCount in RoutingIndexService.properties " +
                  "for details on how to address this. The error is: " + errorMsg);
            }
          }
        }

        // If no fatal response carried a partition-full code, the original exception is rethrown
        // unchanged, with all its fatal responses.
        if (needsReindex) {
          // Reissue the original indexing request, with inserts turned into updates
          String envName = pEnvironment.getEnvName();
          if (isLoggingInfo()) {
            logInfo("One or more logical partitions full.  Attempting to re-issue " +
            "indexing command for env " + envName);
          }
          // The entire batch is resent, not only the requests that failed, and every insert is
          // flagged as an update for this second pass. The flags are set on the caller's own
          // request objects. When deleteOnUpdate is on, they also cause a delete to be broadcast
          // first for each of these items.
          try {
            // Do an update for upsertable inserts
            for (IndexingRequest req : pIndexingRequests) {
              if (req instanceof InsertItem) {
                InsertItem insert = (InsertItem) req;
                insert.setUpdate(true);
              }
            }
            // The batch is reissued only once. A second failure, whether from a full partition or
            // not, is wrapped and thrown.
            resp = processIndexHelper(pIndexingRequests, pEnvironment, pLogicalPartitionName, pMode);
          } 
          catch (LiveIndexException ex) {
            throw new LiveIndexException("Attempt to reindex after expanding the logical partition " +
                "failed for env " + envName, ex);
          }
        }
        else {
          throw e;
        }
      }
      
      return resp;
    } finally {
      PerformanceMonitor.endOperation (componentName, PERF_PARAM);
    }
  }

  /**
   * Worker method for indexing functionality
   */
  private IndexingResponse processIndexHelper(List<IndexingRequest> pIndexingRequests,
      SearchEnvironment pEnvironment, String pLogicalPartitionName, 
      LiveIndexingSession.IndexingMode pMode) throws LiveIndexException {

    TransactionDemarcation td = new TransactionDemarcation ();
    IndexingResponse resp = null;
    boolean success = false;
    try {
      // The transaction starts before the checks below. Each check throws inside it, and the
      // finally then rolls it back.
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRES_NEW);

      if (pEnvironment == null) {
        throw new LiveIndexException ("Null search environment");
      }
      String envName = pEnvironment.getEnvName();

      if (pEnvironment.getCurrentIndex() == null) {
        throw new LiveIndexException ("Search environment '" + envName + "' does not have an index yet");
      }
      LogicalPartition logicalPartition = 
        mRoutingSystemService.getLogicalPartitionByName(pEnvironment.getCurrentIndex(), 
            pLogicalPartitionName);

      if (logicalPartition == null) {
        throw new LiveIndexException ("Unable to locate a logical partition with the name '" +
            pLogicalPartitionName + "' in the search environment '" + 
            pEnvironment.getEnvName() + "'");
      }
      
      // Check to make sure environment is indexable
      if (!pEnvironment.isIndexable()) {
        // Cannot index. Abort operation
        throw new LiveIndexException ("Search environment '" + envName + "' cannot be used for " + 
        "indexing at the moment");
      }

      // If set, delete the documents that are being updated first
      List<InsertItem> updateRequests = new ArrayList<InsertItem>();
      // With deleteOnUpdate set, each insert flagged as an update is preceded by a synchronous
      // delete of the same item id. That delete is broadcast to the logical partition before the
      // main index call.
      if (isDeleteOnUpdate()) {
        for (IndexingRequest req : pIndexingRequests) {
          if (req instanceof InsertItem) {
            InsertItem it = (InsertItem) req;
            if (it.isUpdate()) {
              updateRequests.add(it);
            }
          }
        }
        if (updateRequests.size() > 0) {
          broadcastDelete(pEnvironment, logicalPartition,updateRequests, pMode);
        }
      }
      // Bulk mode passes 0. Only incremental mode uses incrementalMaxWriteLockSize, which defaults
      // to 1.
      int maxWriteLockSize = 0;
      if (LiveIndexingSession.IndexingMode.INCREMENTAL.equals(pMode)) {
        maxWriteLockSize = getIncrementalMaxWriteLockSize();
      }
      resp = mRoutingIndexService.index(pEnvironment,logicalPartition,pIndexingRequests,maxWriteLockSize);
      
      // Evaluate the responses, collecting any fatal errors
      LiveIndexException fatalException = null;
      // Responses form a chain through getNextResponse. All fatal ones are gathered into a single
      // exception so that processIndex can examine each of them.
      for (IndexingResponse currResp = resp; currResp != null; currResp = currResp.getNextResponse()) {
        SearchEngineError responseError = currResp.getSearchEngineResponse().getError();

        if ((responseError != null) && responseError.isFatal()) {
          if (fatalException == null) {
            fatalException = new LiveIndexException ("One or more fatal errors in index responses");
          }
          fatalException.addFatalResponse(currResp);
        }
      }
      // Throwing here leaves success false, so the transaction is rolled back.
      if (fatalException != null) {
        throw fatalException;
      }
      
      success = true;
    } catch (TransactionDemarcationException e) {
      throw new LiveIndexException (e);
    } catch (RoutingIndexException e) {
      throw new LiveIndexException (e);
    } finally {
      try {
        // isTransactionCreated guards the end call for the case where begin itself failed.
        if (td.isTransactionCreated()) {
          td.end(!success);
        }
      } catch (TransactionDemarcationException e) {
        logError ("Unable to end transaction",e);
      }
    }


    return resp;
  }

  /**
   * Handle the case where a logical partition is full. This operation flags the physical partition
   * named in the response as full, so that the indexing operation cascades to the next partition
   * when the request is reissued.
   * @param pRequests
   * @param pResponse
   * @return whether or not the indexing request should be reissued
   * @throws LiveIndexException
   */
  private boolean handleFullPartition(List<IndexingRequest> pRequests, 
      IndexingResponse pResponse) throws LiveIndexException {
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    try {
      // The full flag is committed in its own transaction, before processIndex extends the logical
      // partition and resends the batch.
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRES_NEW);

      PhysicalPartition part;
      try {
        part = getRoutingSystemService().getPhysicalPartition(pResponse.getSearchEngineResponse().getPhysicalPartitionId());
      } catch (RoutingRepositoryException e) {
        throw new LiveIndexException(e);
      }
      part.prepareInstanceForWrite();
      part.setFull(true);
      mRoutingIndexService.getRoutingSystemService().updatePhysicalPartition(part);

      success = true;
    } catch (TransactionDemarcationException e) {
      throw new LiveIndexException (e);
    } finally {
      try {
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        logError ("Unable to end transaction",e);
      }
    }
    long sizeInBytes = 0;

    // Log the number of commands (and rough estimate of bytes) forwarded
    // to the next physical partition for informational purposes
    for (IndexingRequest req : pRequests) {
      sizeInBytes += req.getSizeInBytes();
    }
    // The byte size is an estimate summed from getSizeInBytes and printed in whole KB. For
    // example, 3000 bytes prints as 2KB.
    logInfo("Cascading to another partition. Forwarding " + 
        pRequests.size() + " commands, about " + 
        sizeInBytes / 1024 + "KB");

    return true;
  }

  /**
   * Prepare the engines for a live indexing operation for all physical partitions of the
   * current index of the given environment.
   * @param pEnvironment The search environment used by this object to determine hosts and
   * physical partitions
   * @param pForceAllocation whether or not this is a state savvy (false) or state ignorant (true) allocation
   * @throws LiveIndexException If any error occurs
   */
  void prepareEnginesForLiveIndexingOperation (SearchEnvironment pEnvironment, 
      boolean pForceAllocation) throws LiveIndexException {
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    try {
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRED);
      
      List<PhysicalPartition> ppList = new ArrayList<PhysicalPartition>();
      SearchIndex currentIndex = pEnvironment.getCurrentIndex();
      if (currentIndex == null) {
        throw new LiveIndexException("No current index for search environment: " + 
            pEnvironment.getEnvName() + "[" + pEnvironment.getId() + "]");
      }
      // Every physical partition of every logical partition is collected first. Each per-partition
      // check needs the total count to size the engine requirement.
      List<LogicalPartition> lpList = currentIndex.getLogicalPartitions();
      for (LogicalPartition lp : lpList) {
        ppList.addAll(lp.getPhysicalPartitions());
      }
      for (PhysicalPartition physicalPartition : ppList) {
        prepareEnginesForLiveIndexingOperation(pEnvironment, physicalPartition, ppList, pForceAllocation);
      }
      success = true;
    } catch (TransactionDemarcationException e) {
      throw new LiveIndexException(e);
    } finally {
      try {
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        if (isLoggingError()) {
          logError ("Unable to end transaction",e);
        }
      }
    }
  }

  /**
   * Prepare the engines for a live indexing operation for the single given logical partition in the
   * given environment. 
   * @param pEnvironment The search environment used by this object to determine hosts and
   * physical partitions
   * @param pLogicalPartition The logical partition to query for physical partitions
   * @param pForceAllocation whether or not this is a state savvy (false) or state ignorant (true) allocation
   * @throws LiveIndexException If any error occurs
   */
  void prepareEnginesForLiveIndexingOperation (SearchEnvironment pEnvironment, 
      LogicalPartition pLogicalPartition, boolean pForceAllocation) throws LiveIndexException {
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      List<PhysicalPartition> ppList = new ArrayList<PhysicalPartition>();
      ppList.addAll(pLogicalPartition.getPhysicalPartitions());
      
      for (PhysicalPartition physicalPartition : ppList) {
        prepareEnginesForLiveIndexingOperation(pEnvironment, physicalPartition, ppList, pForceAllocation);
      }

      success = true;
    } catch (TransactionDemarcationException e) {
      throw new LiveIndexException(e);
    } finally {
      try {
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        if (isLoggingError()) {
          logError ("Unable to end transaction",e);
        }
      }
    }
  }

  
  /**
   * This method checks the number of engines available for live indexing on the given
   * physical partition, and if the active engine count is too low, additional engines
   * are allocated and brought online.
   * @param pEnvironment The environment being indexed
   * @param pPhysicalPartition The physical partition
   * @param pPhysicalPartitionsList The list of partitions
   * @param pForceAllocation whether or not this is a state savvy (false) or state ignorant (true) allocation
   * @throws LiveIndexException If the environment could not obtain newly allocated engines
   */
  void  prepareEnginesForLiveIndexingOperation (SearchEnvironment pEnvironment, 
      PhysicalPartition pPhysicalPartition, List<PhysicalPartition> pPhysicalPartitionsList, boolean pForceAllocation) throws LiveIndexException {
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    try {
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRED);
      List<SearchEngine> engines = 
        mRoutingSystemService.getSearchEnginesForPhysicalPartitionInEnv(pPhysicalPartition,pEnvironment);
      int numEngines = engines.size();
      
      // The capacity check covers the whole list. With multiplicity 2 and 3 physical partitions
      // the hosts must support 6 engines, although each partition on its own needs only 2.
      int requiredByMultiplicityForAllPartitions = pEnvironment.getMultiplicity() * pPhysicalPartitionsList.size();
      int requiredByMultiplicityForOnePartition = pEnvironment.getMultiplicity();
      int supportedByHosts = pEnvironment.getSearchEngineCountSupported();
      if (supportedByHosts < requiredByMultiplicityForAllPartitions) {
        if (isLoggingWarning ()) {
          logWarning("Current hosts for environment " + pEnvironment.getEnvName() + " cannot support requested " +
              "engine count" );
        }
        // Without forced allocation, a shortage is an error. With forced allocation, warnings are
        // logged and engines are still started below.
        if (!pForceAllocation) {
          if (isLoggingWarning ()) {
            logWarning("Allocate more hosts or increase the maximum number of search engines " +
              "for one of its hosts");
          }
          throw new LiveIndexException ("Current supported by hosts engine count is less than required count of engines");
        } else {
          if (isLoggingWarning ()) {
            logWarning("The maximum number of search engines " +
              "for one of its hosts will be increasing for finish index process");
          }
        }
      }
      if (numEngines < requiredByMultiplicityForOnePartition) {
        // A partition with no engines is treated as fresh. When its ideamap names the configured
        // clean partition path, its content GUID is reset and saved before engines are started.
        if (numEngines  == 0) {
          // Start multiple engines for the environment and partition
          
          mRoutingSystemService.addSystemMessage(new RoutingSystemMessage("Adding SearchEngines for physical partition " +
              pPhysicalPartition.getId() + " so that it can be used for live indexing."));
          try {
            if ( getConfiguration().getCleanPhysicalPartitionPath().equalsIgnoreCase(pPhysicalPartition.getIdeamap()) ){
              pPhysicalPartition.setContentGuid("00000000-0000-0000-0000-000000000000");             
              getRoutingSystemService().updatePhysicalPartition(pPhysicalPartition);
            }
          }catch(RoutingConfigException cpe){
            // If the clean path cannot be read from the configuration, a substring match on the
            // configured clean file name is used instead.
            if ( pPhysicalPartition.getIdeamap().indexOf(getConfiguration().getCleanPhysicalPartitionFile()) != -1  ){
              //Update this physical partition with empty file and 00000 guid
              pPhysicalPartition.setContentGuid("00000000-0000-0000-0000-000000000000");
              getRoutingSystemService().updatePhysicalPartition(pPhysicalPartition);
            }
          }
          startMultipleEngines(pEnvironment, pPhysicalPartition, pForceAllocation);
        }
        else {
          mRoutingSystemService.addSystemMessage(new RoutingSystemMessage("Adding SearchEngines for physical partition " +
              pPhysicalPartition.getId() + " so that it can be used for live indexing."));
          // These engines will be working with an existing index. Do a backup of the physicalpartition
          // if necessary.
          if ((("none".equals(pPhysicalPartition.getBackupIdeamap())) || (pPhysicalPartition.getBackupIdeamap() == null)) &&
              (pPhysicalPartition.isModified())) {
            // This is reached only when the partition already has engines, has no backup (null or
            // "none"), and is modified. Such a partition is backed up before more engines are
            // added. Unmodified or already backed-up partitions get their engines directly.
            SavePhysicalPartitionResult result;
            try {
              result = mRoutingIndexService.startPhysicalPartitionBackup(pEnvironment,
                  pPhysicalPartition.getParentLogicalPartition(), pPhysicalPartition);
  
              boolean keepWaiting = true;
              int timeBetweenBackupChecksMs = 1000;
              // The backup is polled once a second until finishPhysicalPartitionBackup stops
              // reporting COPYING or the partition's index is canceled. An interrupt is logged and
              // the polling goes on.
              while (keepWaiting &&
                  !mRoutingIndexService.isIndexCanceled(pPhysicalPartition)) {
                // Wait for the backup to finish before processing the requests
                try {
                  Thread.sleep(timeBetweenBackupChecksMs);
                } catch (InterruptedException ex) {
                  logWarning("Wait during backup interrupted; continuing");
                }
                keepWaiting = false;
                if (!mRoutingIndexService.isIndexCanceled(pPhysicalPartition)) {
                  result =
                    mRoutingIndexService.finishPhysicalPartitionBackup(pEnvironment, 
                        pPhysicalPartition, result);
                  if (result.getSaveStatus().equals(BackupStatus.StatusType.COPYING)) {
                    keepWaiting = true;
                  }
                } 
              }
            } catch (RoutingIndexException e) {
              throw new LiveIndexException(e);
            }
            // After a cancel, the last result obtained is the one checked. Any result that is not
            // a success stops engine creation for this partition.
            if (!result.isSuccess()) {
              throw new LiveIndexException("Unable to complete physical partition backup. Not " +
              "creating engine for live index.");
            }
          }
          else if (isLoggingDebug()) {
            logDebug("Not backing up before adding engines, since backup is non null (" + 
                pPhysicalPartition.getBackupIdeamap() + ") or isn't modified (isModified = " + 
                pPhysicalPartition.isModified() + ")");
          }
          
          startMultipleEngines(pEnvironment, pPhysicalPartition, pForceAllocation);
        }
      }
      success = true;
    } catch (TransactionDemarcationException e) {
      throw new LiveIndexException(e);
    } finally {
      try {
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        if (isLoggingError()) {
          logError ("Unable to end transaction",e);
        }
      }
    }
  }

  /**
   * Start multiple engines for the given environment and physical partition. If already started, 
   * this method will start additional engines. If this method returns successfully,
   * it is because the configured number of engines were running.
   * @param pEnv The environment to start engines for
   * @param pPhysicalPartition The physical partition to start engines for
   * @param pForceAllocation whether or not this is a state savvy (false) or state ignorant (true) allocation
   * @throws LiveIndexException If an error occurs
   */
  private void startMultipleEngines(SearchEnvironment pEnv, PhysicalPartition pPhysicalPartition,
      boolean pForceAllocation) throws LiveIndexException {
    int currentRunningWithPart = 0;
    // Running engines are counted across all hosts of the environment, so the loop below tops up
    // to the multiplicity rather than adding it again. With multiplicity 3 and one engine running,
    // two are created.
    Set<SearchEnvironmentHost> hosts = pEnv.getHosts();
    // Count the engines already running this partition
    for (SearchEnvironmentHost host : hosts) {
      currentRunningWithPart += 
        mRoutingSystemService.getSearchEngineCountRunningForHostAndPartition(host,pPhysicalPartition);
    }
    int multiplicity = pEnv.getMultiplicity();
    try {
      while (currentRunningWithPart < multiplicity) {
        // A host is chosen separately for each new engine. A RoutingException stops the loop, and
        // engines created by earlier iterations remain.
        SearchEnvironmentHost hostForNewEngine = 
          mRoutingSystemService.getHostForPartition(pEnv, pPhysicalPartition.getParentIndex(), 
              pPhysicalPartition, pForceAllocation);
        mRoutingSystemService.createRunningSearchEngineOnHost(pEnv, pPhysicalPartition, hostForNewEngine);
        currentRunningWithPart++;
      }
    } catch (RoutingException e) {
      throw new LiveIndexException(e);
    }
  }
  
  /**
   * Holds statistics about the number of engines running on a host
   */
  private class HostEngineInfo implements Comparable<HostEngineInfo> {
    /**
     * All counts are read once, in the constructor, so any ordering reflects a snapshot of the
     * hosts.
     */
    int mMaxEngineCount = 0;
    int mRunningEngineCount = 0;
    int mCpuCount = 0;
    
    public int getFreeEngineCount () {
      return mMaxEngineCount - mRunningEngineCount;
    }
    
    @Override
    public int compareTo(HostEngineInfo rhs) {
      // Hosts with more free engine slots sort first. Ties go to more CPUs, then to a higher
      // engine maximum, and finally to ascending repository id, so the order is total. For
      // example, a maximum of 8 with 5 running (3 free) sorts before a maximum of 4 with 2 running
      // (2 free).
      int thisFreeEngineCount = getFreeEngineCount();
      int rhsFreeEngineCount = rhs.getFreeEngineCount();
      
      if (thisFreeEngineCount != rhsFreeEngineCount) {
        return (thisFreeEngineCount > rhsFreeEngineCount)? -1 : 1;
      }
      
      // Look at the host CPU count to try to allocate hosts equally
      if (mCpuCount != rhs.mCpuCount) {
        return (mCpuCount > rhs.mCpuCount)? -1 : 1;
      }

      if (mMaxEngineCount != rhs.mMaxEngineCount) {
        return (mMaxEngineCount > rhs.mMaxEngineCount)? -1 : 1;
      }
      // If nothing else works, just use the repository ids
      return mHost.getId().compareTo(rhs.mHost.getId());
    }


    HostEngineInfo (SearchEnvironmentHost pHost) {
      mHost = pHost;
      mRunningEngineCount = mRoutingSystemService.getSearchEngineCountRunningForHost(pHost);
      mMaxEngineCount = pHost.getNumEngines();
      mCpuCount = pHost.getSearchMachine().getCpuCount();
    }
    SearchEnvironmentHost mHost;
  }
  
  /**
   * This method sends a delete command to the environment in order to remove all documents that
   * are going to be updated. This prevents records from "leaking" in the index on an update.
   * @param pEnv
   * @param pLogicalPartition
   * @param pIndexingRequests
   * @throws LiveIndexException If an indexing error occurs
   */
  private void broadcastDelete (SearchEnvironment pEnv, LogicalPartition pLogicalPartition, 
      List<InsertItem> pIndexingRequests, LiveIndexingSession.IndexingMode pMode) throws LiveIndexException {

    // Create an equivalent list of delete requests from the list of insert requests
    List<IndexingRequest> deleteRequests = new ArrayList<IndexingRequest>();
    // One synchronous delete is built per insert, keyed only by the item id.
    for (InsertItem insertReq : pIndexingRequests) {
      DeleteItem delete= new DeleteItem();
      delete.setSynchronous(true);
      delete.setItemId(insertReq.getItemId());
      deleteRequests.add(delete);
    }

    try {
      int maxWriteLockSize = 0;
      if (LiveIndexingSession.IndexingMode.INCREMENTAL.equals(pMode)) {
        maxWriteLockSize = getIncrementalMaxWriteLockSize();
      }

      // This uses the same write-lock size rule as the main index call. Only a
      // RoutingIndexException reaches the caller from here.
      mRoutingIndexService.index(pEnv,pLogicalPartition,deleteRequests,maxWriteLockSize);
    }
    catch (RoutingIndexException e) {
      throw new LiveIndexException (e);
    }
  }


  /**
   * This method prepares a search environment for live indexing. It creates an instance of
   * LiveIndexingSession for temporary use (one per environment at a time) Indexing requests are
   * pushed to the queue using the {@link #index(LiveIndexingSession, IndexingRequest, SearchEnvironment, String)}
   * method, and finished with the {@link #finishIndexing(LiveIndexingSession)}
   * method. 
   * @param pLiveEnvironmentName
   * @param pMode
   * @param pIsUseBulkEnv Whether or not to use a bulk or snapshot environment for this session
   * @return Session object for temporary use
   * @throws LiveIndexException If any error occurs
   */
  @Override
  public LiveIndexingSession prepareIndexing (String pLiveEnvironmentName, LiveIndexingSession.IndexingMode pMode, boolean pIsUseBulkEnv) throws LiveIndexException {
    final String componentName = getAbsoluteName();
    final String PERF_PARAM = "prepareIndexing:"+pLiveEnvironmentName+":"+pMode; // NOTE: do not include unbounded user data for this parameter

    String lockName = null;

    try {
      PerformanceMonitor.startOperation (componentName, PERF_PARAM);

      // Create a session object.
      LiveIndexingSession session = new LiveIndexingSession (pMode);
      SearchEnvironment liveEnv = mRoutingSystemService.getSearchEnvironmentByName(pLiveEnvironmentName);
      session.setLiveSearchEnvironment(liveEnv);
      session.setUseBulkSearchEnvironment(pIsUseBulkEnv);
      
      // The lock is taken before anything is cleared. After a successful return it stays held, and
      // finishIndexing or cancelIndexing releases it through the name stored on the session. If no
      // environment has this name, the call fails here before any lock is taken.
      lockName = acquireLock(liveEnv.getEnvName());
      // since acquired a write lock then set name to indexing session
      session.setLockName(lockName);
      // clear queues and stop existing threads in case a previous indexing session
      // was not properly finished
      clearIndexingRequestQueuesAndThreads();
  
      switch (pMode) {
      case BULK:
        prepareBulkIndexing(session);
        break;
      case INCREMENTAL:
        prepareIncrementalIndexing(session);
        break;
      default:
        throw new LiveIndexException ("Unknown indexing mode " + pMode);
      }
      return session;
    } catch (LiveIndexException e){
      // Any failure after the lock was taken releases it before rethrowing, so a failed prepare
      // does not leave the environment locked.
      if (lockName != null){
        releaseLock(lockName);
      }
      throw e;
    } catch (RuntimeException pex){
      if (lockName != null){
        releaseLock(lockName);
      }
      throw pex;
    } finally {
      PerformanceMonitor.endOperation (componentName, PERF_PARAM);
    }
  }

  // This is synchronized on the service, like queue creation in index(), so a clear cannot
  // interleave with a partition being set up. Threads are only interrupted, not joined. Each one
  // finishes the batch it is on and then exits.
  private synchronized void clearIndexingRequestQueuesAndThreads(){
    // Step one, interrupt running threads
    Collection<LiveIndexingRequestThread> threads = mIndexingRequestThreadsPerLP.values();
    for (LiveIndexingRequestThread thread : threads) {
      thread.interrupt();
    }
    // Step two, clear the thread map and the queues
    mIndexingRequestThreadsPerLP.clear();
    mQueuedIndexingRequestsPerLP.clear();
    
  }

  /**
   * Waits for all of the request queues to be empty, or a timeout to occur, 
   * whichever comes first. 
   * @param pSession
   * @throws LiveIndexException if the queue is not empty after waiting for the configured time
   */
  @Override
  public void waitForEmptyQueues (LiveIndexingSession pSession) throws LiveIndexException {
    long maxWaitMSecs = getMaxWaitTimeMSecsForQueueToEmpty();
    long startMSecs = System.currentTimeMillis();
    long elapsedMSecs = System.currentTimeMillis() - startMSecs;
    
    // lpSet is a live key-set view. Removing through its iterator removes the partition's entry
    // from mQueuedIndexingRequestsPerLP itself.
    Collection<String> lpSet = mQueuedIndexingRequestsPerLP.keySet();
    
    // With the defaults of 20 minutes and a 1 s sleep, the queues are checked about 1200 times
    // before giving up. An empty map returns at once.
    while (lpSet.size() > 0 && elapsedMSecs < maxWaitMSecs) {
      // If connection failues, don't wait for empty queue just return
      if( pSession.getConnectionFailureCount().value() > 0 ){
        // This returns without an error. finishIndexing then reports the connection failure count
        // as the error.
        return;
      }
      // Determine which queues are empty and remove them from the map - once a queue is empty it really 
      // shouldn't get another request queued up since we expect finishIndexing to be called any second,
      // though if multiple requests are being queued almost concurrently, it is possible
      // for a queue to hold one or two requests for a bit time. For instance, if one thread is finishing
      // around the same time another thread queues up a request

      Iterator<String> iterator = lpSet.iterator();
      while (iterator.hasNext()) {
        String lpName = iterator.next();
        BlockingQueue<LiveIndexingRequest> q = mQueuedIndexingRequestsPerLP.get(lpName);
        boolean isEmpty = q.isEmpty();
        if (isEmpty) {
          // The queue is empty. However, there could be requests that have been polled
          // off the queue but not finished processing yet.  Make sure the thread is idle
          // before we consider this queued work "finished"
          SynchronizedCounter idleFlag = mThreadIdlePerLP.get(lpName);
          // An empty queue alone is not enough, because a batch may have been drained and still be
          // indexing. The partition counts as finished only when its thread has also marked itself
          // IDLE.
          if (idleFlag.value() == IDLE) {
            //at this point we know the queue is empty and the thread for this 
            // queue is idle
            iterator.remove();
          }
        }
      }
      
      // Sleep here so we don't busy wait on these queues.  If any queues are still non-empty, 
      // sleep for the configured time
      if (lpSet.size() > 0) {
        try {
          // An interrupt stops the waiting. Any partitions still listed then cause the exception
          // below.
          Thread.sleep(getSleepTimeMSecsWaitForQueueToEmpty());
        } catch (InterruptedException e) {
          // thread was interrupted; stop waiting
          break;
        }
      }
      elapsedMSecs  = System.currentTimeMillis() - startMSecs;
    }
    if (lpSet.size() > 0) {
      StringBuilder b = new StringBuilder ();
      b.append("Waited ").append((elapsedMSecs)/ 1000).append(" seconds for live indexing request queues to ").
        append("empty but queues are not empty yet - giving up.").append("  The following queues are not empty" +
        lpSet);
      throw new LiveIndexException (b.toString());
    }
    if (isLoggingDebug()) {
      logDebug("All live indexing request queues are now empty - waited " + (elapsedMSecs)/ 1000 + " seconds for " +
      		"queues to empty");
    }
  }
  
  /**
   * Do the incremental indexing preparations: ensure enough search engines are working on
   * the live environment.
   * @param pSession
   * @throws LiveIndexException 
   */
  protected void prepareIncrementalIndexing(LiveIndexingSession pSession) throws LiveIndexException {
    // Incremental preparation forces allocation, so a shortage of host capacity only logs
    // warnings.
    boolean forceAllocation = true;
    prepareEnginesForLiveIndexingOperation(pSession.getLiveSearchEnvironment(), forceAllocation);
  }

  /**
   * Do the bulk indexing preparations. Clear the current index of the bulk indexing environment,
   * start a new index for it, and perform the allocation of engines. This operation is demarcated and
   * can be rolled back in case of failure. A failed bulk indexing preparation will also call
   * {@link #cancelBulkIndexing(LiveIndexingSession)}.
   * @param pSession Session object
   * @throws LiveIndexException If any error occurs
   */
  protected void prepareBulkIndexing(LiveIndexingSession pSession) throws LiveIndexException {
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    SearchEnvironment liveEnv = pSession.getLiveSearchEnvironment();
    try {
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRES_NEW);
      if (liveEnv == null) {
        throw new LiveIndexException ("No search environment");
      }
      SearchEnvironment bulkEnv = liveEnv.getBulkEnv();
      if (bulkEnv == null) {
        throw new LiveIndexException ("Environment named " + liveEnv.getEnvName() + 
        " does not have a bulk indexing environment");
      }

      // Drop any existing index of the bulk indexing environment
      bulkEnv.prepareInstanceForWrite();
      // Clearing the bulk environment's index makes createNewLiveIndex below build a new index and
      // assign it. Every bulk load therefore starts from an empty index.
      bulkEnv.setCurrentIndex(null);
      mRoutingSystemService.updateSearchEnvironment(bulkEnv);
      
      boolean isShardingOn = false;
      List<Shard> shards = null;
      // Sharding applies only when the bulk environment has a shard config and that config's
      // output config reports sharding on.
      ShardConfig bulkShardConfig = getShardService().getShardConfigByEnvironmentName(bulkEnv.getEnvName());
      if (bulkShardConfig != null) {
        shards = bulkShardConfig.getShards();
        String bulkIOCPath = bulkShardConfig.getIocPath();
        LiveIndexingOutputConfig bulkIOC = getShardService().getIndexingOutputConfig(bulkIOCPath);
        isShardingOn = bulkIOC.isShardingOn();
      }
      

      try {
        String lpName;
        // With sharding, shard 0 names the first logical partition, and shards 1 to n-1 each get
        // one partition below. For example, 4 shards give 1 + 3 partitions.
        if (isShardingOn && (shards != null)) {
          lpName = shards.get(0).getLogicalPartitionName();
        }
        else {
          lpName = liveEnv.getEnvName() + LP_SUFFIX; 
        }

        createNewLiveIndex(bulkEnv.getCurrentIndex(), bulkEnv, liveEnv.getEnvName(), lpName);

        if (isShardingOn && (shards != null)) {
          // Create the additional LPs to support number of shards
          SearchIndex currentIndex = bulkEnv.getCurrentIndex();
          for (int i=1; i<shards.size(); i++) {
            LogicalPartition lp = mRoutingSystemService.createLogicalPartition(currentIndex,1);
            lp.prepareInstanceForWrite();
            lp.setName(shards.get(i).getLogicalPartitionName());
            lp.setIndexingState(LogicalPartitionIndexingState.getIndexing());
            lp.setPartitionMode(LogicalPartitionPartitionMode.getCascade());
            mRoutingSystemService.updateLogicalPartition(lp);
          }
        }
      } catch (RoutingRepositoryException e) {
        throw new LiveIndexException ("Unable to prepare bulk indexing for " + liveEnv.getEnvName(), e);
      }
      // Bulk preparation does not force allocation, so insufficient host capacity fails it.
      boolean forceAllocation = false;
      prepareEnginesForLiveIndexingOperation(bulkEnv, forceAllocation);
      success = true;
    } catch (LiveIndexException e) {
      // Every LiveIndexException raised above, including those from the missing-environment
      // checks, is rewrapped with this message.
      throw new LiveIndexException ("Unable to prepare engines for live indexing.", e);
    } catch (TransactionDemarcationException e) {
      throw new LiveIndexException (e);
    } finally {
      try {
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        logError ("Unable to end transaction",e);
      }
      // On failure the transaction is rolled back first. cancelBulkIndexing then runs, and it also
      // releases the session's lock.
      if (!success) {
        try {
          cancelBulkIndexing(pSession);
        } catch (LiveIndexException e) {
          logError("Unable to rollback failed bulk indexing operation: " +
              e.getMessage());
        }
      }
    }
  }

  /**
   * This method cancels an indexing operation.  If the bulk indexing is in progress,
   * it cancels it.  If incremental indexing is active, it releases the session's lock.
   * Callers of this method should be aware that if indexing is canceled, data may be lost.
   * @param pSession
   * @throws LiveIndexException 
   */
  @Override
  public void cancelIndexing(LiveIndexingSession pSession) throws LiveIndexException {

    // The queues are cleared only after the mode-specific cancel returns normally. If that cancel
    // throws, the clear below is skipped.
    switch (pSession.getIndexingMode()) {
    case BULK:
      cancelBulkIndexing(pSession);
      break;
    case INCREMENTAL:
      cancelIncrementalIndexing(pSession);
      break;
    default:
      throw new LiveIndexException ("Unknown indexing mode " + pSession.getIndexingMode());
    }
    // Interrupt background threads and clear the queues
    clearIndexingRequestQueuesAndThreads();
  }

  /**
   * This method does a cancel of an incremental indexing operation.  It only releases
   * the lock held by the session.
   * @param pSession
   * @throws LiveIndexException If anything goes wrong
   */
  private void cancelIncrementalIndexing (LiveIndexingSession pSession) throws LiveIndexException {
    String lockName = pSession.getLockName();
    if (lockName != null) {
      // Clearing the name on the session turns a later cancel or finish into a logged no-op
      // instead of a second release.
      releaseLock(lockName);
      // lock is released; set name to null
      pSession.setLockName(null);
    }
    else{
      String threadName = Thread.currentThread().getName();
      if (isLoggingDebug()) {
        logDebug("Live indexing lock has already been released.  " +
            "Method: cancelIncrementalIndexing, Thread: " + threadName);
      }
      if (isLoggingTrace()) {
        StringBuilder b = new StringBuilder ();
        
        Exception e= new Exception();
        e.fillInStackTrace();
        StackTraceElement[] trace = e.getStackTrace();
        
        // At most debugStackTraceLength frames (6 by default) of a freshly created exception are
        // printed, which shows the current call path.
        int maxStackLen = (trace.length > getDebugStackTraceLength()) ? getDebugStackTraceLength() : trace.length;
        
        for (int i=0;i<maxStackLen;i++) {
          b.append(trace[i].toString()).append("\n");
        }
        logDebug(b.toString());
      }
    }
  }

  /**
   * This method cancels a bulk indexing operation. It cancels the indexing of the bulk
   * environment of the session's live environment, then releases the lock held by the session.
   * @param pSession The session object that was preparing to flush bulk index
   * @throws LiveIndexException If an error occurs
   */
  private void cancelBulkIndexing(LiveIndexingSession pSession) throws LiveIndexException {
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    try {
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRES_NEW);
      SearchEnvironment liveEnv = pSession.getLiveSearchEnvironment();
      if (liveEnv == null) {
        throw new LiveIndexException ("No live environment");
      }
      if (liveEnv.getBulkEnv() == null) {
        throw new LiveIndexException ("Environment named " + liveEnv.getEnvName() + 
        " does not have a bulk indexing environment");
      }
      mRoutingIndexService.cancelIndexing(liveEnv.getBulkEnv());
      success = true;
    } catch (TransactionDemarcationException e) {
      throw new LiveIndexException (e);
    } finally {
      try {
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        logError ("Unable to end transaction",e);
      }
      // The lock is released in the finally, even when canceling the bulk environment's indexing
      // failed.
      String lockName = pSession.getLockName();
      if (lockName != null) {
        releaseLock(lockName);
        // lock is released; set name to null
        pSession.setLockName(null);
      }
      else{
        String threadName = Thread.currentThread().getName();
        if (isLoggingDebug()) {
          logDebug("Live indexing lock has already been released.  " +
              "Method: cancelBulkIndexing, Thread: " + threadName);
        }
        if (isLoggingTrace()) {
          StringBuilder b = new StringBuilder ();
          
          Exception e= new Exception();
          e.fillInStackTrace();
          StackTraceElement[] trace = e.getStackTrace();
          
          int maxStackLen = (trace.length > getDebugStackTraceLength()) ? getDebugStackTraceLength() : trace.length;
          
          for (int i=0;i<maxStackLen;i++) {
            b.append(trace[i].toString()).append("\n");
          }
          logDebug(b.toString());
        }
      }
    }

  }
  
  /**
   * This method acquires a lock on the given environment (using its name). This is usually
   * used within a try/finally block so locks can be released in a finally block. If
   * the current thread already holds the lock, it is not acquired again.
   */
  public String acquireLock(String pEnvironmentName) throws LiveIndexException {
    // Every environment-level operation in this class builds its lock name with this prefix, so
    // all of them serialize on one lock per environment name.
    String lockName = LIVEINDEXING_LOCK_NAME + pEnvironmentName;

    // If this thread already holds the write lock, nothing is acquired again and the same name is
    // returned.
    if (!mLockManager.hasWriteLock(lockName, Thread.currentThread())) {
      try {
        if (isLoggingDebug()) {
          String threadName = Thread.currentThread().getName();
          logDebug("Acquiring write lock " + lockName + " in thread " + threadName);
          if (isLoggingTrace()) {
            StringBuilder b = new StringBuilder ();

            Exception e= new Exception();
            e.fillInStackTrace();
            StackTraceElement[] trace = e.getStackTrace();

            int maxStackLen = (trace.length > getDebugStackTraceLength()) ? getDebugStackTraceLength() : trace.length;

            for (int i=0;i<maxStackLen;i++) {
              b.append(trace[i].toString()).append("\n");
            }
            logDebug(b.toString());
          }
        }

        mLockManager.acquireWriteLock(lockName);
                
        if (isLoggingDebug()) {
          String threadName = Thread.currentThread().getName();
          logDebug("Acquired write lock " + lockName + " in thread " + threadName );
        }
      } catch (DeadlockException e) {
        throw new LiveIndexException("Unable to acquire write lock for lock '" + lockName + "'",e);
      } 
    }
    return lockName;
  }

  /**
   * This method releases the given lock on an environment. The lock should be obtained using
   * {@link #acquireLock(String)}. If the lock cannot be released for some reason, an error is logged
   * and the method returns.
   * @param pLockName The name of the lock to release
   * @throws LiveIndexException If the method cannot release the lock
   */ 
  public void releaseLock(String pLockName) throws LiveIndexException {
    if (pLockName != null) {
      try {
        if (isLoggingDebug()) {
          String threadName = Thread.currentThread().getName();
          logDebug("Releasing write lock " + pLockName + " in thread " + threadName);
          if (isLoggingTrace()) {
            StringBuilder b = new StringBuilder ();
  
            Exception e= new Exception();
            e.fillInStackTrace();
            StackTraceElement[] trace = e.getStackTrace();
  
            int maxStackLen = (trace.length > getDebugStackTraceLength()) ? getDebugStackTraceLength() : trace.length;
  
            for (int i=0;i<maxStackLen;i++) {
              b.append(trace[i].toString()).append("\n");
            }
            logDebug(b.toString());
          }
        }

        // A failed release is only logged. The ownership hand-off below still runs.
        mLockManager.releaseWriteLock(pLockName);
        
        if (isLoggingDebug()) {
          String threadName = Thread.currentThread().getName();
          logDebug("Released write lock " + pLockName + " in thread " + threadName);
        }
      } catch (LockManagerException e) {
        logError("Unable to release lock: " + pLockName, e);
      }
      // Unconditionally give up ownership for this thread
      mLockManager.giveUpOwnership(pLockName);
    }
  }
  
  
  /**
   * Finish indexing. This method completes an indexing operation. If bulk indexing is
   * used with this session, then the search environment corresponding with the bulk indexing
   * environment will be backed up, its engines decommissioned, and the underlying index deployed
   * to the corresponding environment. If incremental indexing is used, this method only releases
   * the session's lock.
   * @param pSession
   * @throws LiveIndexException If any error occurs
   */
  @Override
  public void finishIndexing(LiveIndexingSession pSession) throws LiveIndexException {
    String liveEnvName = pSession.getLiveSearchEnvironment().getEnvName();

    final String componentName = getAbsoluteName();
    final String PERF_PARAM = "finishIndexing:" + liveEnvName + ":" +
      pSession.getIndexingMode(); // NOTE: do not include unbounded user data for this parameter

    try {
      PerformanceMonitor.startOperation (componentName, PERF_PARAM);
      // Queued requests must be indexed before the session is finished. The wait returns early on
      // a connection failure, which is then reported just below.
      waitForEmptyQueues(pSession);
    
      // If connection failues, don't  handle request
      if( pSession.getConnectionFailureCount().value() > 0 ){
        SocketException connectionEx = new SocketException("A connection error occurred connecting to the "+
            "indexing engine for environment: " + liveEnvName + " mode: " + pSession.getIndexingMode() +
            " Please see the error log for more details");
        throw new LiveIndexException(connectionEx);
      }
      
      if (isLoggingDebug()) {
        logDebug("preparing to finish indexing for environment " + liveEnvName);
      }
      switch (pSession.getIndexingMode()) {
      case BULK:
        // In bulk mode, the bulk environment is finished only when the session was prepared to use
        // it.
        if (pSession.isUseBulkSearchEnvironment()){
        finishBulkIndexing(pSession);
        } else {
          releaseLock(pSession.getLockName());
          pSession.setLockName(null);
        }
        break;
      case INCREMENTAL:
        finishIncrementalIndexing(pSession);
        break;
      default:
        throw new LiveIndexException ("Unknown indexing mode " + pSession.getIndexingMode());
      }
    } finally {
      // Threads and queues are cleared whatever the outcome, including a timeout in
      // waitForEmptyQueues.
      PerformanceMonitor.endOperation (componentName, PERF_PARAM);

      // Interrupt background threads and clear the queues
      clearIndexingRequestQueuesAndThreads();
    }
  }

  /**
   * This method finishes an incremental indexing operation by releasing the lock held
   * by the session.
   * @param pSession 
   * @throws LiveIndexException If any issue occurs
   */
  public void finishIncrementalIndexing (LiveIndexingSession pSession) throws LiveIndexException {

    String lockName = pSession.getLockName();
    if (lockName != null) {
      // release lock and set name to null
      releaseLock(lockName);
      pSession.setLockName(null);
    }
    else{
      String threadName = Thread.currentThread().getName();
      if (isLoggingDebug()) {
        logDebug("Live indexing lock has already been released.  " +
            "Method: finishIncrementalIndexing, Thread: " + threadName);
      }
      if (isLoggingTrace()) {
        StringBuilder b = new StringBuilder ();
        
        Exception e= new Exception();
        e.fillInStackTrace();
        StackTraceElement[] trace = e.getStackTrace();
        
        int maxStackLen = (trace.length > getDebugStackTraceLength()) ? getDebugStackTraceLength() : trace.length;
        
        for (int i=0;i<maxStackLen;i++) {
          b.append(trace[i].toString()).append("\n");
        }
        logDebug(b.toString());
      }
    }
  }

  /**
   * Finish the bulk indexing operation. This method backs up the bulk indexing environment, 
   * decommissions its engines, and then deploys the corresponding index. If an error occurs,
   * the bulk indexing is canceled; otherwise the session's lock is released.
   * @param pSession
   * @throws LiveIndexException If any error occurs
   */
  private void finishBulkIndexing(LiveIndexingSession pSession) throws LiveIndexException {
    if (isLoggingDebug()) {
      logDebug ("Finishing bulk indexing");
    }
    SearchEnvironment liveEnv = pSession.getLiveSearchEnvironment();
    if (liveEnv == null) {
      throw new LiveIndexException ("Null live environment ");
    }
    SearchEnvironment bulkEnv = liveEnv.getBulkEnv();
    if (liveEnv.getBulkEnv() == null) {
      throw new LiveIndexException ("Environment named " + liveEnv.getEnvName() + 
      " does not have a bulk indexing environment");
    }
    boolean success = false;
    try {
      if (isLoggingDebug()) {
        logDebug ("Backing up bulk index");
      }
      // The order matters. The bulk index is backed up while its engines still exist, then those
      // engines are removed, and only then is the index deployed to the live environment. The
      // backup locks on the bulk environment's own name, which differs from the session's lock on
      // the live environment.
      backupLiveIndex(bulkEnv);
      // Clean up all engines for the partitions in the new index
      if (isLoggingDebug()) {
        logDebug ("Removing engines used during bulk index");
      }
      for (PhysicalPartition part : mRoutingSystemService.getAllPhysicalPartitionsForIndex(bulkEnv.getCurrentIndex())) {
        mRoutingSystemService.removeEnginesForPartitionInEnv(bulkEnv, part);
      }
      if (isLoggingDebug()) {
        logDebug("Deploying bulk index");
      }
      mRoutingSystemService.deployIndexSynchronously(liveEnv,bulkEnv.getCurrentIndex());
      success = true;
    } 
    catch (IndexDeploymentException e) {
      throw new LiveIndexException (e);
    } 
    finally {
      // The lock is released here only on success; on failure cancelBulkIndexing releases it. A
      // runtime exception also leaves success false and leads to the cancel.
      if (success) {
        String lockName = pSession.getLockName();
        if (lockName != null) {
          releaseLock(lockName);
          // lock is released; set name to null
          pSession.setLockName(null);
        } 
        else {
          String threadName = Thread.currentThread().getName();
          if (isLoggingDebug()) {
            logDebug("Live indexing lock has already been released.  " +
                "Method: finishBulkIndexing, Thread: " + threadName);
          }
          if (isLoggingTrace()) {
            StringBuilder b = new StringBuilder();

            Exception e = new Exception();
            e.fillInStackTrace();
            StackTraceElement[] trace = e.getStackTrace();

            int maxStackLen = (trace.length > getDebugStackTraceLength()) ? getDebugStackTraceLength() : trace.length;

            for (int i = 0; i < maxStackLen; i++) {
              b.append(trace[i].toString()).append("\n");
            }
            logDebug(b.toString());
          }
        }
        if (isLoggingDebug()) {
          logDebug ("Finished bulk index");
        }
      }
      else {
        if (isLoggingDebug()) {
          logDebug ("Bulk index failed. Canceling.");
        }
        try {
          cancelBulkIndexing(pSession);
        } catch (LiveIndexException e) {
          logError("Unable to rollback failed bulk indexing operation: " +
              e.getMessage());
        }
      }
    }
  }

  /**
   * Restore the given environment to its backup state. This method is used by users to
   * restore a known good state of an environment. The user must take caution not to do too much
   * with this method, as it could potentially revert to index state that causes massive dataloss.
   * @param pEnvId The ID of the environment being restored
   * @throws LiveIndexException If any error occurs
   */
  public void restoreLiveIndex(String pEnvId) throws LiveIndexException {
    try {
      SearchEnvironment env = getRoutingSystemService().getSearchEnvironment(pEnvId);

      restoreLiveIndex(env);

    } catch (RoutingRepositoryException e) {
      throw new LiveIndexException("Unable to retrieve environment " + pEnvId,e);
    }
  }
  /**
   * This method locks an environment and restores its index from the backups of its
   * physical partitions.
   * 
   * This method iterates over all logical partitions and physical partitions in the index. If any 
   * of these physical partitions have a non-null and non-"none" backup ideamap (or old backup ideamap),
   * a new logical partition is created in a new index and the restorable physical partitions are
   * copied into it.
   * 
   * This method only restores partitions with backups.  If a partition has no backup, it won't be saved.  
   * If any partitions can be restored, the new index is deployed and the old index is deleted.
   * @param pEnv 
   * @throws LiveIndexException If any error occurs
   */
  void restoreLiveIndex(SearchEnvironment pEnv) throws LiveIndexException {
    
    String lockName = LIVEINDEXING_LOCK_NAME + pEnv.getEnvName();
    boolean acquiredLock = false;
    try {

      // Only a lock taken here is released in the finally. A lock this thread already held is left
      // to its holder.
      if (!mLockManager.hasWriteLock(lockName, Thread.currentThread())) {
        mLockManager.acquireWriteLock(lockName);
        acquiredLock = true;
      }

      SearchIndex newIndex = null;
      SearchIndex currentIndex = pEnv.getCurrentIndex();

      if (isLoggingDebug()) {
        logDebug ("Restoring index for " + pEnv.getEnvName());
      }
      // Returning from inside the try still runs the finally, which releases the lock.
      if (currentIndex == null) {
        // No current index ... do nothing
        return;
      }
      
      for (LogicalPartition lp : pEnv.getCurrentIndex().getLogicalPartitions()) {
        boolean createdLP = false;
        LogicalPartition newLP = null;
        for (PhysicalPartition pp : lp.getPhysicalPartitions()) {
          
          // The condition parses as (current backup set) or (old backup set), because && binds
          // tighter than ||. The new logical partition is created lazily, on the first physical
          // partition that has a backup. Partitions earlier in the list without a backup are not
          // carried over.
          if (!createdLP) {
            // Create a new LP
            if (!"none".equals(pp.getBackupIdeamap())  && (pp.getBackupIdeamap() != null) ||
                !"none".equals(pp.getBackupIdeamapOld()) && (pp.getBackupIdeamapOld() != null)) {
                
              if (isLoggingDebug()) {
                logDebug("Restoring LP " + lp.getName());
              }
            
              // The new index is created on the first restorable partition found in any logical
              // partition. An environment with no backups at all therefore keeps its current index
              // untouched.
              if (newIndex == null) {
                try {
                  newIndex = mRoutingSystemService.createSearchIndex();
                } catch (RoutingRepositoryException e) {
                  throw new LiveIndexException(e);
                }
                mRoutingSystemService.updateSearchIndex(newIndex);
              }
              try {
                newLP = mRoutingSystemService.createLogicalPartition(newIndex,0);
              } catch (RoutingRepositoryException e) {
                throw new LiveIndexException(e);
              }
              newLP.setName(lp.getName());
              newLP.setPartitionMode(lp.getPartitionMode());
              newLP.setIndexingState(lp.getIndexingState());
              mRoutingSystemService.updateLogicalPartition(newLP);
              createdLP = true;
            } 
          }
          if (isLoggingDebug() && ("none".equals(pp.getBackupIdeamap()) || pp.getBackupIdeamap() == null) &&
              ("none".equals(pp.getBackupIdeamapOld()) || pp.getBackupIdeamapOld() == null)) {
            logDebug("Partition " + pp.getContentGuid() + " does not have any backups and cannot be restored.");
          }
          // The current backup is preferred. Only when it is missing is the old backup promoted:
          // its ideamap, time and storage become the current ones, and the old slots are reset to
          // "none" or null.
          if (createdLP) {
            // Promote ourselves
            if (!"none".equals(pp.getBackupIdeamap()) && (pp.getBackupIdeamap() != null)) {              
              PhysicalPartition newPart = null;
              try {
                newPart = mRoutingSystemService.extendLogicalPartition(newLP);
              } catch (RoutingRepositoryException e) {
                throw new LiveIndexException(e);
              }
              newPart.prepareInstanceForWrite();
              pp.copyTo(newPart);
              newPart.setParentIndex(newIndex);
              newPart.setParentLogicalPartition(newLP);
              mRoutingSystemService.updatePhysicalPartition(newPart);
              if (isLoggingDebug() && (createdLP == false)) {
                logDebug("Partition " + newPart.getContentGuid() + " unchanged since last backup.");
              }
            }
            
            // ON THE FIRST BACKUP THERE WILL NOT BE ANY BACKUP OLD!
            else if (!"none".equals(pp.getBackupIdeamapOld()) && (pp.getBackupIdeamapOld() != null)) {
              PhysicalPartition newPart = null;
              try {
                newPart = mRoutingSystemService.extendLogicalPartition(newLP);
              } catch (RoutingRepositoryException e) {
                throw new LiveIndexException(e);
              }
              newPart.prepareInstanceForWrite();
              pp.copyTo(newPart);
              newPart.setParentIndex(newIndex);
              newPart.setParentLogicalPartition(newLP);
              newPart.setIdeamap(newPart.getBackupIdeamapOld());
              newPart.setBackupIdeamap(newPart.getBackupIdeamapOld());
              newPart.setBackupTime(newPart.getBackupTimeOld());
              newPart.setBackupIdeamapOld("none");
              newPart.setBackupTimeOld(null);
              newPart.setStorage(newPart.getBackupStorageOld());
              newPart.setBackupStorage(newPart.getBackupStorageOld());
              newPart.setBackupStorageOld("none");
              mRoutingSystemService.updatePhysicalPartition(newPart);
              if (isLoggingDebug() && (createdLP == false)) {
                logDebug("Partition " + newPart.getContentGuid() + " changed. Using old backup");
              }
            }
          }
        }
        if (isLoggingDebug() && (createdLP == false)) {
          logDebug ("Did not restore LP " + lp.getName() + ". No restorable physical partitions.");
        }
      }

      // Deploy the new index and delete the old one 
      if (newIndex != null) {
        // Deploy comes before delete, so the environment never points at a deleted index. If
        // deployment fails, the old index is kept.
        if (isLoggingDebug()) {
          logDebug ("Restored index has " + newIndex.getLogicalPartitions().size() + " LPs.  Deploying restored index...");
        }
        try {
          mRoutingSystemService.deployIndexSynchronously(pEnv, newIndex);
        } catch (IndexDeploymentException e) {
          throw new LiveIndexException(e);
        }
        if (isLoggingDebug()) {
          logDebug ("Deployed restored index. Deleting old index...");
        }
        try {
          mRoutingSystemService.deleteSearchIndex(currentIndex);
        } catch (RoutingRepositoryException e) {
          throw new LiveIndexException(e);
        }
        if (isLoggingDebug()) {
          logDebug ("restoreLiveIndex operation is complete.");
        }
      }
    } catch (DeadlockException e) {
      throw new LiveIndexException(e);
    } finally {
      if (acquiredLock) {
        try {
          mLockManager.releaseWriteLock(lockName);
        } catch (LockManagerException e) {
          logError("Unable to release lock: " + lockName, e);
        }

        // Unconditionally give up ownership for this thread
        mLockManager.giveUpOwnership(lockName);
      }
    }
  }
  
  
  /**
   * This method locks an environment and backs up the current "live" state. Live indexing and
   * searching are disabled during the backup, unless indexing was already disabled.
   * 
   * This method iterates over all logical partitions and physical partition in the index. If any 
   * of these physical partitions does not have a non-null and non-"none" backup ideamap, the partition
   * is backed up. 
   * @param pEnv 
   * @throws LiveIndexException If any error occurs
   */
  void backupLiveIndex(SearchEnvironment pEnv) throws LiveIndexException {
    
    String lockName = LIVEINDEXING_LOCK_NAME + pEnv.getEnvName();
    boolean acquiredLock = false;
    boolean indexingAlreadyDisabled = false;
    try {

      if (!mLockManager.hasWriteLock(lockName, Thread.currentThread())) {
        mLockManager.acquireWriteLock(lockName);
        acquiredLock = true;
      }

      // Indexing and searching are turned off before the environment type is checked. The finally
      // turns them back on only if this call turned them off.
      if (!pEnv.isIndexable()) {
        //  Indexing is already off. This means that a snapshot import or some other
        // major operation must be in place. No need to do anything else at this time
        indexingAlreadyDisabled = true;
      }
      else {
        disableLiveIndexingSearching(pEnv);
      }

      // A non-live environment is rejected after indexing was disabled, and the finally re-enables
      // it.
      if (pEnv.getEnvType() != SearchEnvironmentEnvType.getLive()) {
        throw new LiveIndexException("backupLiveIndex is only supported for live indexing environments");
      }
      
      SaveLogicalPartitionResult results = new SaveLogicalPartitionResult();
      List<PhysicalPartition> modifiedPhysicalParts = new ArrayList<PhysicalPartition>();

      if (isLoggingDebug()) {
        logDebug ("Backing up live index for env " + pEnv.getEnvName() + "...");
      }

      SearchIndex index = pEnv.getCurrentIndex();
      
      if (isLoggingDebug() && (index == null)) {
        logDebug ("NOT backing up null index for env " + pEnv.getEnvName());
      }
      if (index == null) {
        // No current index ... do nothing
        return;
      }
      for (LogicalPartition lp : index.getLogicalPartitions()) {
        for (PhysicalPartition physicalPartition : lp.getPhysicalPartitions()) {
          // Start a backup of each physical partition that does not have a backup yet
          if ("none".equals(physicalPartition.getBackupIdeamap())  
              || (physicalPartition.getBackupIdeamap() == null)) {
            if (isLoggingDebug()) {
              logDebug ("Starting backup of physical partition " + physicalPartition.getId() +
                  " for env " + pEnv.getEnvName());
            }
            // A partition whose backup ideamap is null or "none" has no backup, so a backup is
            // started for it. Partitions with a backup are skipped, so repeated calls only back up
            // what is missing.
            SavePhysicalPartitionResult result = new SavePhysicalPartitionResult();
            try {
              result = mRoutingIndexService.startPhysicalPartitionBackup(pEnv, lp, physicalPartition);
            } catch (RoutingIndexException e) {
              throw new LiveIndexException("Error starting backup",e);
            }
            finally {
              // The result and the partition are appended in the finally so that both lists keep
              // the same length. The loop below walks them in lockstep by position.
              results.addPhysicalPartitionResult(result);
              modifiedPhysicalParts.add(physicalPartition);
            }
          }
          else {
            if (isLoggingDebug()) {
              logDebug ("NOT starting backup of physical partition " + physicalPartition.getId() +
                  " for env " + pEnv.getEnvName() + " because of existing backup " + physicalPartition.getBackupIdeamap());
            }
          }
        }
      }
      // Now, sleep for a bit and start checking for the backup to finish
      boolean keepWaiting = true;
      int timeBetweenBackupChecksMs = 1000;
      // Backups are polled once a second. Each pass asks every started backup to finish, and the
      // loop repeats while any reports COPYING. It sleeps at least once even when no backup was
      // started, and an interrupt is logged and ignored.
      while (keepWaiting &&
          !mRoutingIndexService.isIndexCanceled(index)) {
        // Wait for the backup to finish
        try {
          Thread.sleep(timeBetweenBackupChecksMs);
        } catch (InterruptedException ex) {
          logWarning("Wait during backup interrupted; continuing");
        }
        keepWaiting = false;
        Iterator partIt = modifiedPhysicalParts.iterator();
        for (Iterator it = results.getPhysicalPartitionResults().iterator(); it.hasNext() && partIt.hasNext(); ) {
          SavePhysicalPartitionResult partitionResult = (SavePhysicalPartitionResult)it.next();
          PhysicalPartition physicalPartition = (PhysicalPartition) partIt.next();
          
          // A canceled partition ends this pass early. The check on the whole index then decides
          // whether polling continues.
          if (mRoutingIndexService.isIndexCanceled(physicalPartition)) {
            break;
          }
          else {
            partitionResult =
              mRoutingIndexService.finishPhysicalPartitionBackup(pEnv, 
                  physicalPartition, partitionResult);
            if (partitionResult.getSaveStatus().equals(BackupStatus.StatusType.COPYING)) {
              keepWaiting = true;
            }
          }
        }
      }
      if (isLoggingDebug() && mRoutingIndexService.isIndexCanceled(index)) {
        logDebug("Not finishing backup since index was canceled for env " +  pEnv.getEnvName());
      }
      
      // A failed backup is logged, not thrown, so callers carry on after it.
      if (results.isSuccess()) {
        if (isLoggingDebug()) {
          logDebug (results.getPhysicalPartitionResults().size() + " physical partitions required backup");
        }
      }
      else {
        logError (results.toString());
      }
    } catch (DeadlockException e) {
      throw new LiveIndexException(e);
    } finally {
      
      // isIndexable is read again here, so indexing is re-enabled only when this call disabled it
      // and the environment is still disabled.
      if (!indexingAlreadyDisabled && !pEnv.isIndexable()) {
        enableLiveIndexingSearching(pEnv);
      }
      if (acquiredLock) {
        try {
          mLockManager.releaseWriteLock(lockName);
        } catch (LockManagerException e) {
          logError("Unable to release lock: " + lockName, e);
        }

        // Unconditionally give up ownership for this thread
        mLockManager.giveUpOwnership(lockName);
      }
    }
  }
  /**
   * This method updates an existing environment's name and multiplicity.
   * 
   * If the multiplicity changed, this method allocates the new engines that are necessary to
   * support the change. When the multiplicity increases, the existing index is backed up first.
   * Engines are then allocated up to the new multiplicity for each partition in the current index.
   * @param envId The ID of the environment being updated
   * @param newEnvName The new name of the environment
   * @param newMulti An Integer object representing the new multiplicity of the environment
   * @throws LiveIndexException If any error occurs
   */
  public void updateEnvironment(String envId, String newEnvName, Integer newMulti) 
  throws LiveIndexException {
    SearchEnvironment env = null;
    try {
      env = getRoutingSystemService().getSearchEnvironment(envId);
    } catch (RoutingRepositoryException e) {
      throw new LiveIndexException("Unable to retrieve environment " + envId,e);
    }
    env.setEnvName(newEnvName);
    boolean multiChanged = false;
    int oldMulti = env.getMultiplicity();
    // A null multiplicity leaves the value unchanged. The comparison with oldMulti unboxes the
    // Integer.
    if (newMulti != null && newMulti < 1) {
      throw new LiveIndexException ("New multiplicity must be greater than zero.");
    }
    else if (newMulti != null && newMulti != oldMulti) {
      env.setMultiplicity(newMulti);
      multiChanged = true;

    }
    
    // The new name and multiplicity are saved before the lock is taken. The lock name below is
    // built from the new name.
    getRoutingSystemService().updateSearchEnvironment(env);
    

    if (multiChanged) {
      String lockName = LIVEINDEXING_LOCK_NAME + env.getEnvName();
      boolean acquiredLock = false;
      boolean indexingAlreadyDisabled = false;
      try {
        if (!mLockManager.hasWriteLock(lockName, Thread.currentThread())) {
          mLockManager.acquireWriteLock(lockName);
          acquiredLock = true;
        }

        if (!env.isIndexable()) {
          //  Indexing is already off. This means that a snapshot import or some other
          // major operation must be in place. No need to do anything else at this time
          indexingAlreadyDisabled = true;
        }
        else {
          disableLiveIndexingSearching(env);
        }

        // if increasing multiplicity, backup current engines
        // so they load new data

        if (newMulti > oldMulti) {
            // Only an increase triggers a backup. newMulti is non-null here because multiChanged
            // is set only when it is. backupLiveIndex finds the lock held by this thread and
            // neither takes nor releases it. The allocation below runs for a decrease as well.
            backupLiveIndex(env);
        }
        // Do allocation of new engines
        
        List<SearchEngine> engines = 
          getRoutingSystemService().allocateNewSearchEnginesUpToMultiplicity(env, env.getCurrentIndex());
        
        // The wait for the new engines to load happens before indexing is re-enabled in the
        // finally.
        getRoutingSystemService().waitForEngineLoads(engines);
      } catch (RoutingException e) {
        throw new LiveIndexException(e);
      } catch (DeadlockException e) {
        throw new LiveIndexException(e);
      } finally {
        if (!indexingAlreadyDisabled && !env.isIndexable()) {
          enableLiveIndexingSearching(env);
        }
        if (acquiredLock) {
          try {
            mLockManager.releaseWriteLock(lockName);
          } catch (LockManagerException e) {
            logError("Unable to release lock: " + lockName, e);
          }

          // Unconditionally give up ownership for this thread
          mLockManager.giveUpOwnership(lockName);
        }
      }
    }
  }
  
  
  /**
   * This method updates a particular search environment host by either deleting it or changing
   * its max engine value. If the host has the max engines updated, a backup of the live indexes is
   * performed, and then additional engines are allocated and their loads are awaited.
   * 
   * @param pUpdateEnvHostId The environment host identifier
   * @param deleteHost Whether or not to delete the host
   * @param maxEnginesInt The maximum number of engines to allocate to this environment on this host
   * @param baseDir The new base directory, if it is not null 
   * @throws RoutingRepositoryException 
   * @throws RoutingIndexException 
   * @throws LiveIndexException 
   */
  void updateEnvironmentHost(String pUpdateEnvHostId, boolean deleteHost,
      Integer maxEnginesInt, String baseDir) throws RoutingRepositoryException,
       RoutingIndexException, LiveIndexException{
    SearchEnvironmentHost host = getRoutingSystemService().getSearchEnvironmentHost(pUpdateEnvHostId);
    String lockName = LIVEINDEXING_LOCK_NAME + host.getParentEnv().getEnvName();
    boolean acquiredLock = false;
    try {
      if (!mLockManager.hasWriteLock(lockName, Thread.currentThread())) {
        mLockManager.acquireWriteLock(lockName);
        acquiredLock = true;
      }

      if (deleteHost)
        getRoutingSystemService().deleteSearchEnvironmentHost(pUpdateEnvHostId);
      else {
        int currentMaxEngines = host.getNumEngines();
        boolean doBackup = false;
        // maxEnginesInt is unboxed here, so it must be non-null whenever the host is not being
        // deleted.
        if (maxEnginesInt != currentMaxEngines){
          doBackup = true;
          // Shrinking goes through the routing service. Growing only raises the host's engine
          // maximum, and the new engines come from the allocation below.
          if (maxEnginesInt < currentMaxEngines)
            getRoutingSystemService().shrinkSearchEnvironmentHost(host, maxEnginesInt);
          else
            host.setNumEngines(maxEnginesInt);
        }
        if (baseDir != null) {
          host.setIndexRootPath(baseDir);
        }
        
        getRoutingSystemService().updateSearchEnvironmentHost(host);
        
        // Any change of the engine maximum leads to a backup and then allocation up to the
        // multiplicity. The wait for engine loads happens while the environment lock is held.
        if (doBackup){
          SearchEnvironment env = host.getParentEnv();
          backupLiveIndex(env);
          List<SearchEngine> engines = 
            getRoutingSystemService().allocateNewSearchEnginesUpToMultiplicity
            (host.getParentEnv(), host.getParentEnv().getCurrentIndex());

          getRoutingSystemService().waitForEngineLoads(engines);
        }
      }
    } catch (RoutingException e) {
      throw new LiveIndexException(e);
    } catch (DeadlockException e) {
      throw new LiveIndexException(e); 
    } finally{
      if (acquiredLock) {
        try {
          mLockManager.releaseWriteLock(lockName);
        } catch (LockManagerException e) {
          logError("Unable to release lock: " + lockName, e);
        }

        // Unconditionally give up ownership for this thread
        mLockManager.giveUpOwnership(lockName);
      }
    }
  }
  
  /**
   * Update the search machine fields for the specified machine. This call just
   * updates the fields in the repository and does not send these changes to other
   * services (like the launchservice). Other updates should be done separately using
   * their respective services.
   * @param pUpdateMachineId The machine ID to update using this method
   * @param pCountStr The CPU count
   * @param pStartPort The start port
   * @param pEndPort The end port
   * @param pRmiPort The RMI port
   * @throws LiveIndexException On any errors
   */
  void updateMachine( String pUpdateMachineId, Integer pCountStr,
                            Integer pStartPort, Integer pEndPort, Integer pRmiPort) throws LiveIndexException
  {
    SearchMachine m = null;
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    try {
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRES_NEW);
      try {
        // A machine that cannot be found is ignored. Nothing is updated and the transaction still
        // commits.
        m = getRoutingSystemService().getSearchMachine(pUpdateMachineId);
      }
      catch (RoutingRepositoryException rre) {
        // Ignore the exception
      }

      if (m != null) {
        // Each null argument leaves its field as it is.
        if( null != pCountStr){
          m.setCpuCount(pCountStr);
        }
        if (null != pStartPort) {
          m.setStartPort(pStartPort);
        }
        if (null != pEndPort) {
          m.setEndPort(pEndPort);
        }
        if (null != pRmiPort) {
          m.setLaunchServicePort(pRmiPort);
        }
       getRoutingSystemService().updateSearchMachine(m);
      }
      success = true;
    } catch (TransactionDemarcationException e) {
      throw new LiveIndexException (e);
    } finally {
      try {
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        logError ("Unable to end transaction" , e);
      }
    }
  }

  
  /**
   * This method removes the relationship between an environment and a machine. Live indexing
   * and searching of the environment are disabled while the host is removed.
   * @param pDontUseMachineHostId The ID of the environment host to remove
   * @throws LiveIndexException If any error occurs
   */
  public void removeEnvironmentHost(String pDontUseMachineHostId) throws LiveIndexException {
    boolean acquiredLock = false;
    String lockName = null;
    boolean indexingAlreadyDisabled = false;

    try {
      // The host lookup has to come first, because the lock name comes from the parent
      // environment's name.
      SearchEnvironment env = getRoutingSystemService().getSearchEnvironmentHost(pDontUseMachineHostId).getParentEnv();
      if (env == null) {
        throw new LiveIndexException ("No parent environment");
      }
      lockName = LIVEINDEXING_LOCK_NAME + env.getEnvName();

      if (!mLockManager.hasWriteLock(lockName, Thread.currentThread())) {
        mLockManager.acquireWriteLock(lockName);
        acquiredLock = true;
      }


      try {
        if (!env.isIndexable()) {
          //  Indexing is already off. This means that a snapshot import or some other
          // major operation must be in place. No need to do anything else at this time
          indexingAlreadyDisabled = true;
        }
        else {
          // Because deletions are possible, disable live indexing during remove.
          // This also disables searching
          disableLiveIndexingSearching(env);
        }
        getRoutingSystemService().deleteSearchEnvironmentHost(pDontUseMachineHostId);
      } finally {
        // This inner finally restores indexing before the outer one releases the lock.
        if (!indexingAlreadyDisabled && !env.isIndexable()) {
          enableLiveIndexingSearching(env);
        }
      }
    } catch (DeadlockException e) {
      throw new LiveIndexException(e);
 } catch (RoutingRepositoryException e) {
      throw new LiveIndexException(e);
    } finally {
      if (acquiredLock) {
        try {
          mLockManager.releaseWriteLock(lockName);
        } catch (LockManagerException e) {
          logError("Unable to release lock: " + lockName, e);
        }

        // Unconditionally give up ownership for this thread
        mLockManager.giveUpOwnership(lockName);
      }
    }
  }
  
  /**
   * This method creates a search machine for the given host name and returns its ID. The ports
   * are only set if the machine is not yet used by any environment host.
   * @param pHostname The host name of the machine
   * @param pStartPort The start port
   * @param pEndPort The end port
   * @param pRmiPort The RMI port
   * @return The ID of the machine
   * @throws LiveIndexException If any error occurs
   */
  public String addMachine(String pHostname, int pStartPort, int pEndPort, int pRmiPort) throws LiveIndexException {
    TransactionDemarcation td = new TransactionDemarcation ();
    boolean success = false;
    String id;
    try {
      td.begin(getTransactionManager(),TransactionDemarcation.REQUIRES_NEW);
      SearchMachine machine = null;
      boolean alreadyExists;
      List<SearchEnvironmentHost> hosts;
      try {
        machine = getRoutingSystemService().createSearchMachine(pHostname);
        alreadyExists = false;
        hosts = null;
      } catch (RoutingRepositoryException e) {
        throw new LiveIndexException("Unable to create machine.", e);
      } catch (UnknownHostException e) {
        throw new LiveIndexException("Unable to create machine.", e);
      }
      try {
        hosts = getRoutingSystemService().getSearchEnvironmentHosts();
      } catch (RoutingRepositoryException e) {
        throw new LiveIndexException("Unable to retrieve existing hosts.", e);
      }
      // alreadyExists means some environment host already uses this machine. The machine's ports
      // are then left unchanged; only a machine not yet in use takes the given ports.
      for (SearchEnvironmentHost host : hosts) {
        if (host.getSearchMachine().getId().equals(machine.getId())) {
          alreadyExists = true;
          break;
        }
      }
      if (!alreadyExists) {
        machine.setStartPort(pStartPort);
        machine.setEndPort(pEndPort);
        machine.setLaunchServicePort(pRmiPort);
      }
      getRoutingSystemService().updateSearchMachine(machine);
      success = true;
      id = machine.getId();
    } catch (TransactionDemarcationException e) {
      throw new LiveIndexException (e);
    } finally {
      try {
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        logError ("Unable to end transaction",e);
      }
    }
    return id;
  }

  /**
   * This method associates a new machine to an environment. It performs the following actions:
   * <ol>
   * <li> Locks the environment
   * <li> Disables live indexing and searching of the environment
   * <li> backs up the environment's current index
   * <li> Associates the machine and the environment
   * </ol>
   * @param pMachineId The ID of the machine to be associated
   * @param pEnvId The ID of the environment to be associated
   * @param pMaxEngines The maximum number of engines for the machine
   * @throws LiveIndexException If any error occurs
   */
  public void addEnvironmentHost(String pMachineId, String pEnvId,int pMaxEngines) throws LiveIndexException {
    SearchEnvironment env = null;
    boolean acquiredLock = false;
    boolean indexingAlreadyDisabled = false;
    String lockName = null;
    try {
      env = getRoutingSystemService().getSearchEnvironment(pEnvId);

      lockName = LIVEINDEXING_LOCK_NAME + env.getEnvName();
      mLockManager.acquireWriteLock(lockName);
      acquiredLock = true;

      if (!env.isIndexable()) {
        //  Indexing is already off. This means that a snapshot import or some other
        // major operation must be in place. No need to do anything else at this time
        indexingAlreadyDisabled = true;
      }
      else {
        // Disable live indexing and searching while the host is added
        disableLiveIndexingSearching(env);
      }

      // backupLiveIndex finds the lock held by this thread and neither takes nor releases it. The
      // backup runs before the host is created.
      backupLiveIndex(env);
      
      SearchMachine machine = getRoutingSystemService().getSearchMachine(pMachineId);
      

      getRoutingSystemService().createSearchEnvironmentHost(
          machine,env,pMaxEngines,getConfiguration().getDefaultRootIndexPath(),false);
    } catch (DeadlockException e) {
      throw new LiveIndexException(e);
    } catch (RoutingRepositoryException e) {
      throw new LiveIndexException(e);
    } finally {
      // env is null when the lookup itself failed, and then there is nothing to re-enable.
      if (env != null && !indexingAlreadyDisabled && !env.isIndexable()) {
        enableLiveIndexingSearching(env);
      }
      if (acquiredLock) {
        try {
          mLockManager.releaseWriteLock(lockName);
        } catch (LockManagerException e) {
          logError("Unable to release lock: " + lockName, e);
        }

        // Unconditionally give up ownership for this thread
        mLockManager.giveUpOwnership(lockName);
      }
    }
  }


/** Finish creating the environment with the ID <code>pFinishCreateEnvId</code>: create the shard
 * configurations if sharding is enabled, associate the machines, and start the engines.
 * @param pUseThisMachineId list of the ids of machines to use for hosts in the created environment
 * @param pFinishCreateEnvId environment ID
 * @param pNumSecondsPerShard The number of seconds to include in a shard. Only used if shards are enabled.
 * @param pNumShards The number of shards to allocate. Only used if shards are enabled.
 * @param pIOCPath The IOC path used for indexing. If sharding is enabled, this affects the shard type (based on transformer)
 * @throws LiveIndexException If any error occurs
 */
  public void finishCreateEnvironment(String pFinishCreateEnvId, String[] pUseThisMachineId
                                    , long pNumSecondsPerShard, int pNumShards, String pIOCPath) 
     throws LiveIndexException
  {
    SearchEnvironment env;
    String envName;
    SearchIndex index;
    try {
      env = getRoutingSystemService().getSearchEnvironment(pFinishCreateEnvId);
      envName = env.getEnvName();
      index = env.getCurrentIndex();
    } catch (RoutingRepositoryException e) {
      throw new LiveIndexException("Unable to locate new environment " + pFinishCreateEnvId, e);
    }
    boolean isShardingEnabled = false;
    // Sharding depends only on the output config at pIOCPath. If no config is found, sharding
    // stays off.
    LiveIndexingOutputConfig ioc = getShardService().getIndexingOutputConfig(pIOCPath);
    if (ioc != null) {
      isShardingEnabled = ioc.isShardingEnabled();
    }
    
    // Create the shard config and UPDATE the index to have the correct logical partitions
    if (isShardingEnabled) {
      ShardConfigType shardType = getShardService().getShardConfigTypeForIOC(ioc);
      // A second config is created for the bulk environment, named after it with the Bulk and _LP
      // suffixes.
      ShardConfig shardConfig = 
        getShardService().createShardConfig(env.getEnvName(), env.getEnvName()+LP_SUFFIX, 
            pNumSecondsPerShard, pNumShards, pIOCPath, shardType);
      
      // Create a second ShardConfig for the environment's bulk subenvironment
      ShardConfig bulkShardConfig = 
        getShardService().createShardConfig(env.getEnvName() + LiveIndexingService.BULK_ENV_SUFFIX,
            env.getEnvName() + LiveIndexingService.BULK_ENV_SUFFIX + LiveIndexingService.LP_SUFFIX, pNumSecondsPerShard, 
            pNumShards, pIOCPath, shardType);
      

      
      // Create LPs if necessary
      for (int i = index.getLogicalPartitions().size(); i<pNumShards; i++) {
        LogicalPartition lp;
        try {
          lp = mRoutingSystemService.createLogicalPartition(index, 1);
        } catch (RoutingRepositoryException e) {
          throw new LiveIndexException("Unable to create logical partition for environment " +
              env.getEnvName(),e);
        }
        lp.prepareInstanceForWrite();
        
        // Partitions are added from the current count up to pNumShards, each with the loop index
        // appended. For example, an environment E with one partition and 3 shards gets E_LP1 and
        // E_LP2. The index must already exist at this point.
        lp.setName(envName + LP_SUFFIX + i);
        
        lp.setIndexingState(LogicalPartitionIndexingState.getIndexing());
        lp.setPartitionMode(LogicalPartitionPartitionMode.getCascade());
        mRoutingSystemService.updateLogicalPartition(lp);
      }
      
      // Iterate over the list of LPs and assign one shard to it
      List<Shard> shards = shardConfig.getShards();
      List<Shard> bulkShards = bulkShardConfig.getShards();
      
      List<LogicalPartition> lps = index.getLogicalPartitions();
      int i=0;
      // Shard i is paired with the i-th logical partition of the live index, and the bulk shards
      // get the same live partition names. Both shard lists must hold at least as many entries as
      // there are partitions.
      for (LogicalPartition lp : lps) {
        shards.get(i).setLogicalPartitionName(lp.getName());
        bulkShards.get(i).setLogicalPartitionName(lp.getName());
        i++;
      }
      getShardService().saveShardConfig(shardConfig);
      getShardService().saveShardConfig(bulkShardConfig);
      
    }
    // At this point the logical partitions have been created (if sharding is enabled).
    // Now, create the associations between machines and environments
    for (String machineId : pUseThisMachineId) {
      SearchMachine machine;
      try {
        machine = getRoutingSystemService().getSearchMachine(machineId);
      } catch (RoutingRepositoryException e) {
        throw new LiveIndexException ("Unable to locate the machine " + machineId,e);
      }

      try {
        // Hosts are created without starting engines. Engines are started in one step below, once
        // all hosts exist.
        boolean startEngines = false;
        getRoutingSystemService().createSearchEnvironmentHost(
            machine.getHostname(),machine.getCpuCount(), env, startEngines);
  
        // Create a second environment host for the bulk indexing subenvironment
        if (env.getBulkEnv() != null) {
          // Each machine is also added as a host of the bulk environment, when there is one.
          getRoutingSystemService().createSearchEnvironmentHost(
              machine.getHostname(),machine.getCpuCount(), env.getBulkEnv(), startEngines);
        }
      } catch (RoutingRepositoryException e) {
        throw new LiveIndexException ("Unable to create new environment host with hostname " +
            machine.getHostname(),e);
      } catch (UnknownHostException e) {
        throw new LiveIndexException ("Unable to create new environment host with hostname " +
            machine.getHostname(),e);
      }
    }
    
    // At this point, the environments have been created and the hosts have been
    // associated with the partitions that we just created.
    // NOTE: ORDER IS IMPORTANT HERE! We rely on the hosts being associated
    // to allocate the correct number of engines

    {
      try {
        boolean replaceExistingEngines = false;
        List<SearchEngine> engineList = getRoutingSystemService().rebuildSearchEngines(index, env, replaceExistingEngines);
        getRoutingSystemService().startSearchEngines(engineList);
      } catch (RoutingRepositoryException e) {
        throw new LiveIndexException("Unable to start engines for  new environment name " + env.getEnvName(),e);
      } catch (RoutingResourceException e) {
        throw new LiveIndexException("Unable to start engines for  new environment name " + env.getEnvName(),e);
      }      
    }

    if (index != null) {
      try {
        // Deploy the index to the environment
        getRoutingSystemService().deployIndexSynchronously(env, index);
      } catch (IndexDeploymentException e) {
        throw new LiveIndexException ("Error deploying new index. Index not deployed.",e);
      }
    }
  }

  /**
   * This method performs a live backup on an environment.
   * @param pBackupEnvId The environment ID
   * @throws LiveIndexException If any error occurs
   */
  public void backupEnvironment(String pBackupEnvId) throws LiveIndexException {
    SearchEnvironment env;
    try {
      env = getRoutingSystemService().getSearchEnvironment(pBackupEnvId);
      backupLiveIndex(env);
    } catch (RoutingRepositoryException e) {
      throw new LiveIndexException(e);
    }
  }

  /**
   * This method deletes an environment from the backend. It also removes the
   * shard configurations associated with this environment, if any.
   * @param pDelEnvId The environment ID to delete
   * @throws LiveIndexException If any error occurs
   */
  public void deleteSearchEnvironment(String pDelEnvId) throws LiveIndexException {
    String envName = null;
    try {
      SearchEnvironment env = getRoutingSystemService().getSearchEnvironment(pDelEnvId);
      envName = env.getEnvName();
      
      // Only an environment that has a bulk environment may be deleted here. A bulk environment
      // has none itself, so it is refused. The shard configs of both are removed before the
      // environment.
      if (env.getBulkEnv() == null) {
        throw new LiveIndexException ("To delete a bulk environment, delete its parent.");
      }
      else {
        ShardConfig shardConfig = getShardService().getShardConfigByEnvironmentName(envName);
        
        if (shardConfig != null) {
          getShardService().deleteShardConfig(shardConfig);
          getShardService().deleteShardConfig(envName + "Bulk");
        } else if (isLoggingDebug()){
          logDebug ("No shards configured for environment " + envName);
        }
      }

      getRoutingSystemService().deleteSearchEnvironment(pDelEnvId);

    } catch (RoutingRepositoryException e) {
      throw new LiveIndexException("Unable to delete environment named  '" + envName + "'",e);
    }
  }

  /**
   * This method starts all engines associated with an environment's hosts.
   * It then enables live indexing and live search queries on the environment.
   * @param pStartEnvId The environment ID
   * @throws LiveIndexException If any error occurs
   */
  public void startSearchEnvironment(String pStartEnvId) throws LiveIndexException {
    SearchEnvironment env = null;

    try {
      env = getRoutingSystemService().getSearchEnvironment(pStartEnvId);
      // Engines are started before indexing and searching are enabled.
      getRoutingSystemService().startEnvironment(env);
      enableLiveIndexingSearching(env);
    } catch (RoutingRepositoryException e) {
      throw new LiveIndexException("Unable to retrieve environment",e);
    }

  }

  /**
   * This method disables live indexing and live search queries. It then
   * stops all engines associated with an environment's hosts.
   * @param pStopEnvId The environment ID
   * @throws LiveIndexException If any error occurs
   */
  public void stopSearchEnvironment(String pStopEnvId) throws LiveIndexException {
    SearchEnvironment env = null;
    try {
      env = getRoutingSystemService().getSearchEnvironment(pStopEnvId);
      // Stopping goes in reverse order: the flags are turned off first, then the engines are
      // stopped.
      disableLiveIndexingSearching(env);
      getRoutingSystemService().stopEnvironment(env);
    } catch (RoutingRepositoryException e) {
      throw new LiveIndexException("Unable to retrieve environment",e);
    }
  }

  /**
   * This method locks an environment, disables live indexing and searching, and
   * cycles all engines on all environment hosts.
   * @param pCycleEnvId The environment to cycle
   * @throws LiveIndexException If any error occurs
   */
  public void cycleSearchEnvironment(String pCycleEnvId) throws LiveIndexException {
    SearchEnvironment env = null;
    boolean acquiredLock = false;
    boolean indexingAlreadyDisabled = false;
    String lockName = null;
    try {
      env = getRoutingSystemService().getSearchEnvironment(pCycleEnvId);

      lockName = LIVEINDEXING_LOCK_NAME + env.getEnvName();
      mLockManager.acquireWriteLock(lockName);
      acquiredLock = true;
 
      if (!env.isIndexable()) {
        //  Indexing is already off. This means that a snapshot import or some other
        // major operation must be in place. No need to do anything else at this time
        indexingAlreadyDisabled = true;
      }
      else {
        //  The environment is now locked. Disable indexing and searching
        disableLiveIndexingSearching(env);
      }

      StringBuilder errorBuf = new StringBuilder ();

      try {
        // Get a fresh copy of the environment
        env = getRoutingSystemService().getSearchEnvironment(pCycleEnvId);
        // The finally re-enables using this refreshed copy of the environment. Engine errors are
        // gathered from the cycle and thrown together as one exception.
        List<SearchEngineException> errors = getRoutingSystemService().cycleEnvironment(env);
        if (!errors.isEmpty()) {
          for (SearchEngineException error : errors) {
            errorBuf.append("Engine error: ").append(error.getMessage()).append("; ");
          }
        }
        if (errorBuf.length() > 0) {
          throw new LiveIndexException(errorBuf.toString());
        }
      } catch (RoutingException e) {
        throw new LiveIndexException("Unable to retrieve environment",e);
      }
    } catch (DeadlockException e) {
      throw new LiveIndexException(e);
    } catch (RoutingRepositoryException e) {
      throw new LiveIndexException(e);
    } finally {
      if (env != null && !indexingAlreadyDisabled && !env.isIndexable()) {
        enableLiveIndexingSearching(env);
      }
      if (acquiredLock) {
        try {
          mLockManager.releaseWriteLock(lockName);
        } catch (LockManagerException e) {
          logError("Unable to release lock: " + lockName, e);
        }

        // Unconditionally give up ownership for this thread
        mLockManager.giveUpOwnership(lockName);
      }
    }
  }
  /**
   * This method updates the deploy share in the configuration. It does not copy files or modify existing
   * directories. It only affects future deploy operations.
   * @param pUpdateDeployShare The path of the new deploy share
   */
  public void updateDeployShare(String pUpdateDeployShare) {
    File share;
    if (!(share = new File(pUpdateDeployShare)).equals(getConfiguration().getDeployShare().getPath())) {
       getConfiguration().setDeployShare(share);
    }
  }

  /**
   * Get Configuration
   */
  public Configuration getConfiguration () {
    return mConfiguration;
  }

  /**
   * Sets Configuration
   */
  public void setConfiguration (Configuration pConfig) {
    mConfiguration = pConfig;
  }
  
  /**
   * @param pEx
   * @return whether the throwable or one of its causes is a SocketException
   */
  protected boolean isConnectionRelated(Throwable pEx){
    // This walks the whole cause chain. A LiveIndexException wrapping a RoutingIndexException that
    // wraps a SocketException counts as connection related.
    if( pEx == null )
      return false;
    if( (pEx instanceof SocketException) ){
      return true;
    }
    return isConnectionRelated(pEx.getCause());
    
  }

  //-------------------------------------------------------------------------
  // CLASS LiveIndexingRequest
  //-------------------------------------------------------------------------

  public static class LiveIndexingRequest implements Serializable {

    //-------------------------------------------------------------------------
    // Property: LiveIndexingSession
    //-------------------------------------------------------------------------
    LiveIndexingSession mLiveIndexingSession;
    public LiveIndexingSession getLiveIndexingSession() {
      return mLiveIndexingSession;
    }
    public void setLiveIndexingSession(LiveIndexingSession pLiveIndexingSession) {
      mLiveIndexingSession = pLiveIndexingSession;
    }

    //-------------------------------------------------------------------------
    // Property: IndexingRequest
    //-------------------------------------------------------------------------
    IndexingRequest mIndexingRequest;
    public IndexingRequest getIndexingRequest() {
      return mIndexingRequest;
    }
    public void setIndexingRequest(IndexingRequest pIndexingRequest) {
      mIndexingRequest = pIndexingRequest;
    }

    //-------------------------------------------------------------------------
    // Property: Environment
    //-------------------------------------------------------------------------
    SearchEnvironment mEnvironment;
    public SearchEnvironment getEnvironment() {
      return mEnvironment;
    }
    public void setEnvironment(SearchEnvironment pEnvironment) {
      mEnvironment = pEnvironment;
    }

    //-------------------------------------------------------------------------
    // Property: LogicalPartitionName
    //-------------------------------------------------------------------------
    String mLogicalPartitionName;
    public String getLogicalPartitionName() {
      return mLogicalPartitionName;
    }
    public void setLogicalPartitionName(String pLogicalPartitionName) {
      mLogicalPartitionName = pLogicalPartitionName;
    }

    LiveIndexingRequest (LiveIndexingSession pLiveIndexingSession, 
        IndexingRequest pIndexingRequest, SearchEnvironment pEnvironment, String pLogicalPartitionName) {
      mLiveIndexingSession = pLiveIndexingSession;
      mIndexingRequest = pIndexingRequest;
      mEnvironment = pEnvironment;
      mLogicalPartitionName = pLogicalPartitionName;
    }
  }
  
  
  //-------------------------------------------------------------------------
//CLASS LiveIndexingRequestThread
//-------------------------------------------------------------------------
  public class LiveIndexingRequestThread extends Thread {

    private final BlockingQueue<LiveIndexingRequest> mQueue;
    private final SynchronizedCounter mIdleFlag;
    
    long processedCnt = 0;
    long drainCallCnt = 0;
    
    /**
     * The queue and idle flag passed in are the same instances stored in the per-partition maps.
     * This thread and waitForEmptyQueues therefore observe the same state.
     */
    LiveIndexingRequestThread(BlockingQueue<LiveIndexingRequest> pQueue, SynchronizedCounter pIdleFlag) {
      super(nextThreadName());
      mQueue = pQueue;
      mIdleFlag = pIdleFlag;
    }
    
    /**
     * Only this thread writes stop. Outside code ends the thread by interrupting it.
     */
    boolean stop = false;
    
    @SuppressWarnings("synthetic-access")
    @Override
    public void run() {

      // The thread runs until it is interrupted or until a connection failure is recorded on the
      // session of a batch it processed.
      while (!stop) {
        
        int batchSize = getIndexCommandBatchSize();
        
        List<LiveIndexingRequest> liveRequests = new ArrayList<LiveIndexingRequest>();

        // drainTo takes at most batchSize requests and never blocks. With the defaults of 50 per
        // batch and a minimum of 10, a queue holding 73 requests is handled as 50 on this pass and
        // 23 on the next.
        int cnt = mQueue.drainTo(liveRequests, batchSize);

        // The flag goes BUSY before any processing starts. It goes back to IDLE only on a pass
        // that drains nothing, or when the thread exits. So waitForEmptyQueues never sees IDLE
        // while a drained batch is still being indexed.
        if (cnt > 0) {
          // requests were drained, mark the thread busy
          mIdleFlag.setValue(BUSY);
        }
        else {
          // nothing to process, mark the thread idle
          mIdleFlag.setValue(IDLE);
        }

        // wait until we have enough elements in the queue to launch next batch
        if (cnt < mMinDrainCount) {
          // A short drain is still processed, but only after this pause. For example, 4 requests
          // drained against a minimum of 10 wait the drain sleep (500 ms by default) before being
          // indexed, which lets more requests pile up for the next pass.
          try {
            Thread.sleep(mDrainSleepMSecs);
          } catch (InterruptedException e) {
            // An interrupt, as sent by clearIndexingRequestQueuesAndThreads, ends the loop. The
            // requests already drained in this pass are still indexed before the thread exits.
            stop = true;
          }
        }
        // When nothing was drained there is nothing to group. The sleep above keeps an empty queue
        // from being polled in a busy loop.
        if (cnt == 0) {
          continue;
        }
        
        processedCnt += cnt;
        drainCallCnt++;
        
 
        // For the environment, iterate over the requests and
        // group together commands of the same type
        LiveIndexingRequest firstRequest = liveRequests.get(0);
        // Each queue belongs to one logical partition, so the environment, partition name and
        // session for the whole batch are taken from its first request.
        SearchEnvironment env = firstRequest.getEnvironment();
        String lpName = firstRequest.getLogicalPartitionName();
        LiveIndexingSession session = firstRequest.getLiveIndexingSession();

        List<IndexingRequest> deleteRequests = new ArrayList<IndexingRequest>(batchSize);
        List<IndexingRequest> insertRequests = new ArrayList<IndexingRequest>(batchSize);
        
        // Requests are regrouped by type, so deletes and inserts from one batch are not sent in
        // queue order. Any request that is neither an insert nor a delete is logged and dropped.
        for (LiveIndexingRequest liveRequest : liveRequests) {
          IndexingRequest req = liveRequest.getIndexingRequest();
          int code = req.getRequestEnum().getCode(); 
          if (RequestTagType.INSERT_ITEM.getCode() == code) {
            insertRequests.add(req);
          }
          else if (RequestTagType.DELETE_ITEM.getCode() == code) {
            deleteRequests.add(req);
          }
          else {
            if (isLoggingError()) {
              logError("Unexpected request type " + req.getRequestEnum() +
                  " for indexing request " + req);
            }
          }
        }
        if (isLoggingDebug()) {
          // get remainingCapacity and size for logging only
          int remainingCapacity = mQueue.remainingCapacity();
          int queueSize = mQueue.size();
          // This is the average number of requests per drain, truncated to three decimals. For
          // example, 25 requests over 2 drains gives 25000 / 2 = 12500, shown as 12.5.
          // drainCallCnt is at least 1 here because it was incremented above.
          double avgDrain = (processedCnt * 1000 / drainCallCnt) / 1000.0;
          logDebug("Queue[" + lpName + "] drained: " + cnt + ", avg drain: " + avgDrain +
              ", remainingCapacity: " + remainingCapacity + 
              ", queue size: " + queueSize);
        }
      
        // do all the deletes first
        try {
          // All deletes of a batch go out before its inserts. An item that was queued for insert
          // and then for delete within the same batch therefore ends up indexed.
          if (deleteRequests.size() > 0) {
            processIndex(deleteRequests, env, lpName,
                session.getIndexingMode());
          }
        } catch (Exception e) {
          if (isLoggingError()) {
            logError("Error processing index request env: " + env.getEnvName() + ", lp: " + lpName +
                "\n" + deleteRequests, e);
          }
          // The failure count goes up once per failed group, not once per request in it.
          SynchronizedCounter failCnt = session.getFailureCount();
          if (failCnt != null) {
            failCnt.increment();
          }
          
          // A connection failure stops this thread after the current batch, and its queue is no
          // longer drained. index() and waitForEmptyQueues check the session's connection failure
          // count so they do not wait on this queue.
          if (isConnectionRelated(e)){
            SynchronizedCounter failConnectionCnt = session.getConnectionFailureCount();
            
            if (failConnectionCnt != null) {
              failConnectionCnt.increment();
            }
            
            stop=true;
            
          }
          
        }
        // do all the inserts
        
        try {
          if (insertRequests.size() > 0) {
            processIndex(insertRequests, env, lpName,
                session.getIndexingMode());
            // Success is counted per insert request, and only when the whole insert group went
            // through. Deletes never add to the success count.
            SynchronizedCounter successCnt = session.getSuccessCount();
            if (successCnt != null) {
              successCnt.increment(insertRequests.size());
            }
          }
        } catch (Exception e) {
          if (isLoggingError()) {
            logError("Error processing index request env: " + env.getEnvName() + ", lp: " + lpName +
                "\n" + insertRequests, e);
          }
          SynchronizedCounter failCnt = session.getFailureCount();
          if (failCnt != null) {
            failCnt.increment();
          }
          
          if (isConnectionRelated(e)){
            SynchronizedCounter failConnectionCnt = session.getConnectionFailureCount();
            
            if (failConnectionCnt != null) {
              failConnectionCnt.increment();
            }
            
            stop=true;
            
          }
          
        }        
    
        // The connection failure count belongs to the session. Any connection failure recorded on
        // it, including one from another partition's thread using the same session, stops this
        // thread as well.
        SynchronizedCounter failConnectionCnt = session.getConnectionFailureCount();
        if ( failConnectionCnt.value() > 0 ) {
          stop=true;         
        }
        
      }
      if (isLoggingInfo()) {
        // This is the same three-decimal average, guarded against a thread that never drained
        // anything.
        double avgDrain = (drainCallCnt > 0) ? (processedCnt * 1000 / drainCallCnt) / 1000.0 : 0.0;
        logInfo("Exiting thread " + this.getName() + " - processed an average of " + avgDrain + " commands per index call");
      }
      // The flag is left IDLE on exit so that a waiter holding an empty queue does not keep
      // waiting on a thread that no longer runs.
      mIdleFlag.setValue(IDLE);
    }
  }
}
