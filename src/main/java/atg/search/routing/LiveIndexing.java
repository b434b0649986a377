package atg.search.routing;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.command.indexing.IndexingRequest;

/**
 * This interface is implemented by classes that enable direct indexing in live environments.
 *
 */
public interface LiveIndexing
{
  /**
   * Expected order of use: prepareIndexing returns the session that every index call takes.
   * waitForEmptyQueues blocks until queued requests finish, so session counters are complete only
   * after it returns. finishIndexing or cancelIndexing ends the session. The partition name passed
   * to index may be null when deleting.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/search/routing/LiveIndexing.java#2 $$Change: 768669 $";
  
  /**
   * Request indexing on the specified indexing session.  
   * @param pSession - the session where the index request is submitted.
   * @param pRequest - the indexing payload.
   * @param pEnvironment - search environment to index on
   * @param pLogicalPartitionName - the name of the logical partition to index on
   * @throws LiveIndexException - thrown if the indexing request fails.
   */
  public void index(
      LiveIndexingSession pSession,
      IndexingRequest pRequest,
      SearchEnvironment pEnvironment,
      String pLogicalPartitionName) throws LiveIndexException;
  
  /**
   * Prepare for indexing.
   * @param pEnvironmentName - the name of the target search environment to be indexed.
   * @param pIndexingMode - BULK or INCREMENTAL
   * @param pUseSharding - whether items are routed to logical partitions by sharding.
   * @return the LiveIndexingSession with the live environment specified by pEnvironmentName.
   * @throws LiveIndexException
   */
  public LiveIndexingSession prepareIndexing(
      String pEnvironmentName, 
      LiveIndexingSession.IndexingMode pIndexingMode,
      boolean pUseSharding) throws LiveIndexException;
  
  /**
   * After indexing the items, finish the indexing session.  
   * @param pSession
   */
  public void finishIndexing(LiveIndexingSession pSession) throws LiveIndexException;
  
  /**
   * Cancel the indexing job.
   * @param pSession
   */
  public void cancelIndexing(LiveIndexingSession pSession) throws LiveIndexException;
  
  /**
   * Blocks until all indexing operations queued for the session are complete.
   */
  public void waitForEmptyQueues(LiveIndexingSession pSession) throws LiveIndexException;
}
