/*
 * Takes a fixed snapshot of the status values of any ContextStatus, such as a running Context, by
 * reading each getter once in the copy constructor and then handing back those copies. With no
 * setters, the values stay as they were at construction unless code in this package assigns the
 * package-private fields.
 */
package atg.repository.search.indexing;

import atg.search.index.IndexInfo;

/**
 * An implementation of the "ContextStatus" interface.
 */
public class ContextStatusImpl
  implements ContextStatus
{

  /**
   * Indicates the CLASS_VERSION of this class.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/ContextStatusImpl.java#2 $"
    + "$Change: 768669 $";

  //-----------------------------------

  String mIndexingOutputConfigurationPath;
  String mCurrentURL;
  int mClaimedGeneration;
  long mLastActivityPersistedTime = Long.MIN_VALUE;
  int mNumFailures;
  int mNumSuccesses;
  ContextStatusEnum mStatus;
  private IndexInfo mIndexInfo;

  //-----------------------------------

  /* (non-Javadoc)
   * @see atg.repository.search.indexing.ContextStatus#getIndexingOutputConfigurationPath()
   */
  @Override
  public String getIndexingOutputConfigurationPath() {
    return mIndexingOutputConfigurationPath;
  } // getIndexingOutputConfigurationPath

  /* (non-Javadoc)
   * @see atg.repository.search.indexing.ContextStatus#getCurrentURL()
   */
  @Override
  public String getCurrentURL() {
    return mCurrentURL;
  } // getCurrentURL

  /* (non-Javadoc)
   * @see atg.repository.search.indexing.ContextStatus#getLastActivityPersistedTime()
   */
  @Override
  public long getLastActivityPersistedTime() {
    return mLastActivityPersistedTime;
  } // getLastActivityPersistedTime

  /* (non-Javadoc)
   * @see atg.repository.search.indexing.ContextStatus#getClaimedGeneration()
   */
  @Override
  public int getClaimedGeneration() {
    return mClaimedGeneration;
  } // getClaimedGeneration

  @Override
  public int getNumFailures() {
    return mNumFailures;
  }

  @Override
  public int getNumSuccesses() {
    return mNumSuccesses;
  }

  @Override
  public ContextStatusEnum getStatus() {
    return mStatus;
  }
  /**
   * Gets the associated IndexInfo during a full, incremental or sub-partial index
   * or null if not being performed.
   */
  @Override
  public IndexInfo getIndexInfo() {
    return mIndexInfo;
  }

  //-----------------------------------
  // Constructors
  //-----------------------------------

  /**
   * Copy constructor.
   */
  public ContextStatusImpl( ContextStatus pContextStatus ) {
    // A null pContextStatus throws NullPointerException here. Each value is read by a separate
    // call, so on a Context, whose URL and status getters lock one at a time, the snapshot is not
    // atomic and can mix values from slightly different moments.
    mIndexingOutputConfigurationPath = pContextStatus.getIndexingOutputConfigurationPath();
    mCurrentURL = pContextStatus.getCurrentURL();
    mLastActivityPersistedTime = pContextStatus.getLastActivityPersistedTime();
    mClaimedGeneration = pContextStatus.getClaimedGeneration();
    // A Context keeps these counts in counter objects shared by its family of contexts; only their
    // current int values are copied, so later increments do not show in this snapshot.
    mNumSuccesses = pContextStatus.getNumSuccesses();
    mNumFailures = pContextStatus.getNumFailures();
    mStatus =  pContextStatus.getStatus();
    // Only the reference is copied, so this is the same IndexInfo object the source holds.
    mIndexInfo =  pContextStatus.getIndexInfo();
  }

} // class ContextStatusImpl
