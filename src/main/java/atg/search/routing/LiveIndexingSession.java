package atg.search.routing;

import atg.core.util.SynchronizedCounter;
import atg.repository.search.routing.beans.SearchEnvironment;

import java.io.Serializable;

/**
 * This represents an indexing session initiated by a document submitter in LiveIndexing mode.
 * 
 * This also houses the live Search Environment that this session is using and the
 * success and failure counts of the session.
 *
 */
public class LiveIndexingSession implements Serializable {

  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/search/routing/LiveIndexingSession.java#2 $$Change: 768669 $";
  
  /**
   * The serial id is derived from the version string's hash when the class loads, so any change to
   * CLASS_VERSION changes it and breaks reading previously serialized sessions.
   */
  public final static long serialVersionUID = CLASS_VERSION.hashCode();
  
  public static enum IndexingMode {
      BULK,
      INCREMENTAL
  }

  /**
   * @return the indexingMode
   */
  public IndexingMode getIndexingMode() {
    return mIndexingMode;
  }

  /**
   * @param pIndexingMode the indexingMode to set
   */
  public void setIndexingMode(IndexingMode pIndexingMode) {
    this.mIndexingMode = pIndexingMode;
  }

  /**
   * @return the lockName
   */
  public String getLockName() {
    return mLockName;
  }

  /**
   * @param pLockName the lockName to set
   */
  public void setLockName(String pLockName) {
    
    this.mLockName = pLockName;
  }
  
  public String getShardLockName() {
        return mShardLockName;
    }

    public void setShardLockName(String pShardLockName) {
        this.mShardLockName = pShardLockName;
    }



  /**
   * 
   * @param pIndexingMode the indexing mode of this session
   */
  public LiveIndexingSession(IndexingMode pIndexingMode) {
    // Only the mode is set here. The environment and both lock names stay null until their setters
    // are called.
    mIndexingMode = pIndexingMode;
  }

  private IndexingMode mIndexingMode;
  private String mLockName;
  private String mShardLockName;

  
  /**
   * @return the liveEnvironment
   */
  public SearchEnvironment getLiveSearchEnvironment() {
    return mLiveSearchEnvironment;
  }

  /**
   * @param pLiveEnvironment the liveEnvironment to set
   */
  public void setLiveSearchEnvironment(SearchEnvironment pLiveEnvironment) {
    mLiveSearchEnvironment = pLiveEnvironment;
  }
  
  private SearchEnvironment mLiveSearchEnvironment;
  

  public SynchronizedCounter getSuccessCount() {
    return mSuccessCount;
  }
  /**
   * The getter returns this counter object itself, so callers update and read the same instance.
   * The submitter compares failures with its configured maximum.
   */
  private SynchronizedCounter mSuccessCount = new SynchronizedCounter(0);

  public SynchronizedCounter getFailureCount() {
    return mFailureCount;
  }
  private SynchronizedCounter mFailureCount = new SynchronizedCounter(0);

  public SynchronizedCounter getConnectionFailureCount() {
    return mConnectionFailureCount;
  }
  /**
   * Any value above zero makes the final status CANCELING.
   */
  private SynchronizedCounter mConnectionFailureCount = new SynchronizedCounter(0);

    /**
     * Used to keep track of how long the search indexing process took.
     * This is the time that this LiveIndexingSession started reported in millisecs as 
     * System.curentTimeMillis.   This is initialized upon construction.
     */
  public long getSessionStartTimeMSecs() {
    return mSessionStartTimeMSecs;
  }
  public void setSessionStartTimeMSecs(long pSessionStartTimeMSecs) {
    mSessionStartTimeMSecs = pSessionStartTimeMSecs;
  }
  /**
   * The start time is taken at construction. The submitter subtracts it from the finish time, so
   * resetting it changes the reported durations.
   */
  private long mSessionStartTimeMSecs = System.currentTimeMillis();


  public boolean isUseBulkSearchEnvironment() {
    return mUseBulkSearchEnvironment;
  }
  public void setUseBulkSearchEnvironment(boolean pUseBulkSearchEnvironment) {
    mUseBulkSearchEnvironment = pUseBulkSearchEnvironment;
  }
  private boolean mUseBulkSearchEnvironment = true;

}
