package atg.repository.search.indexing;

import atg.search.index.IndexInfo;

/**
 * ContextStatus represents a subset of the "live" properties associated with
 * a Context that is currently running (or has finished running).
 * <p>
 * This information is made available so that an administrator can be given
 * feedback about the state of the indexing.
 *
 * @see #getStatus
 */
public interface ContextStatus
{
  /**
   * The class version string. $Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/ContextStatus.java#2 $
   */
  
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/ContextStatus.java#2 $" +
    "$Change: 768669 $";

  //-------------------------------------

  /**
   * The (logical) name of the indexing output configuration object, or null
   * if there is no "IndexingOutputConfig" object associated.
   */
  public String getIndexingOutputConfigurationPath();

  /**
   * The URL currently being processed.
   */
  public String getCurrentURL();

  //-------------------------------------

  /**
   * The time that this Context was last "activated".
   */
  public long getLastActivityPersistedTime();

  //-------------------------------------

  /**
   * The generation of this (and all related Contexts) that this
   * Context belongs to.
   */
  public int getClaimedGeneration();

  //-------------------------------------

  /**
   * The number of "successful" indexing operations
   */
  public int getNumSuccesses();

  /**
   * The number of "unsuccessful" indexing operations
   */
  public int getNumFailures();

  //-------------------------------------

  /**
   * The status of the job.
   */
  public ContextStatusEnum getStatus();

  
  /**
   * Gets the IndexInfo associated with a full, incremental or sub-partial index
   * or null if none are being performed.
   * @return IndexInfo
   */
  public IndexInfo getIndexInfo();  

} // interface ContextStatus
