package atg.search.routing;

import atg.core.util.Queue;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.LogicalPartitionPartitionMode;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.command.ErrorCategory;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineError;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.command.indexing.DeleteDocument;
import atg.search.routing.command.indexing.IndexingRequest;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A worker thread for indexing.
 *
 */
public class IndexingThread extends Thread {

  /**
   * the class version string
   **/
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/IndexingThread.java#2 $$Change: 768669 $";

  /**
   * the search engine service that will perform the work for this thread 
   **/
  protected SearchEngineService searchEngineService;

  /**
   * the work queue for this thread
   **/
  protected Queue mWorkQueue = new Queue(100);

  /**
   * List of bad searchEngineResponses 
   **/
  private List<SearchEngineResponse> mBadResponses = 
    new ArrayList<SearchEngineResponse>();

  /**
   * List of bad searchEngineRequests 
   **/
  private List<IndexingRequest> mBadRequests = new ArrayList<IndexingRequest>();

  /**
   * List of serious exceptions 
   **/
  private List<RoutingIndexException> mSeriousErrors = 
    new ArrayList<RoutingIndexException>();

  /**
   * the search environment for this thread 
   **/
  private SearchEnvironment mSearchEnvironment;

  /**
   * the logical partition that this thread is currently indexing 
   **/
  private LogicalPartition mLogicalPartition;

  /**
   * the physical partition that this thread is currently indexing 
   **/
  private PhysicalPartition mPhysicalPartition;

  /**
   * the routing index service that is running this indexing run 
   **/
  private RoutingIndexService mRoutingIndexService;

  /**
   * the RoutingIndexingEventService for firing indexing events 
   **/
  private RoutingIndexingEventService mRoutingIndexingEventService;

  /**
   * flag to keep running
   **/
  private volatile boolean mKeepRunning = true;

  /**
   * flag to indicate we are currently indexing
   **/
  private boolean mIndexing = false;

  /**
   * flag to indicate the partition being indexed is full
   **/
  private boolean mPartitionFull = false;

  /**
   * flag to say that we are doing a reindexing operation
   **/
  private boolean mIsReindex = false;

  /**
   * the number of items in the work queue as of the last update
   **/
  private int mItemsEnqueued = 100;
  
  /** 
   * the maximum number of bytes to allow in the work queue before 
   * blocking further additions until the queue shrinks.  
   **/
  private long mMaxBytesInQueue = 5000000;

  /**
   * the number of milliseconds to sleep during a load spike time
   **/
  private long mSleepTimeDuringOverloadMs = 5000;
  
  /**
   * the number of work bytes that are enqueued to be processed by 
   * indexing (e.g. added) by not yet processed.  
   **/
  private int mWorkSize = 0;

  /**
   * our logger
   **/
  private ApplicationLogging mLogger;

  /**
   * the maximum number of responses we are able to accumulate before we stop.
   **/
  private int mMaxBadResponses = 10000;

  /**
   * the maximum number of requests we are able to accumulate before we stop.
   **/
  private int mMaxBadRequests = 20000;

  /**
   * the maximum number of serious errors we are able to accumulate before we 
   * stop.
   **/
  private int mMaxSeriousErrors = 1000;

  /**
   * Creates a thread used for indexing, not reindexing.
   **/
  public IndexingThread() {
    this(false);
  }

  /**
   * Set to true when this IndexingThread is being used to reindex, not index. 
   * We track this so we can handle errors correctly. 
   **/
  public IndexingThread(boolean pIsReindex) {
    super();
    this.setName("RoutingIndexingThread");
    this.mIsReindex = pIsReindex;
  }

  /**
   * indicates whether we are reindexing or indexing
   **/
  public boolean isReindex() {
    return this.mIsReindex;
  }

  /**
   * gets the maximum SearchEngineErrors that we can get before we halt the 
   * indexing process.
   **/
  public int getMaxSeriousErrors() {
    return this.mMaxSeriousErrors;
  }

  /**
   * sets the maximum SearchEngineErrors that we can get before we halt the 
   * indexing process
   **/
  public void setMaxSeriousErrors(int maxSeriousErrors) {
    this.mMaxSeriousErrors = maxSeriousErrors;
  }

  /**
   * gets the maximum SearchEngineResponses that we can get before we halt the 
   * indexing process
   **/
  public int getMaxBadResponses() {
    return this.mMaxBadResponses;
  }

  /**
   * sets the maximum SearchEngineResponses that we can get before we halt the 
   * indexing process
   **/
  public void setMaxBadResponses(int maxBadResponses) {
    this.mMaxBadResponses = maxBadResponses;
  }

  /**
   * gets the logger for this component
   **/
  public ApplicationLogging getLogger() {
    return this.mLogger;
  }

  /** 
   * sets the logger for this component
   **/
  public void setLogger(ApplicationLogging pLogger) {
    mLogger = pLogger;
  }

  /**
   * sets whether the partition currently being indexed is full.
   **/
  public void setPartitionFull(boolean pFull) {
    this.mPartitionFull = pFull;
  }

  /**
   * gets whether the partition currently being indexed is full.
   **/
  public boolean isPartitionFull() {
    return this.mPartitionFull;
  }

  /**
   * gets whether the indexing progressing is currently indexing anything
   **/
  public boolean isIndexing() {
    return this.mIndexing;
  }

  /**
   * sets the indexing flag
   **/
  public void setIndexing(boolean indexing) {
    this.mIndexing = indexing;
  }

  protected boolean isKeepRunning() {
    return this.mKeepRunning;
  }

  protected void setKeepRunning(boolean keepRunning) {
    this.mKeepRunning = keepRunning;
  }

  /** 
   * gets a deffered response
   **/
  private SearchEngineResponse getDeferredResponse() {
    SearchEngineResponse resp = new SearchEngineResponse();
    resp.setDeferred(true);
    return resp;
  }

  /**
   * adds a work item to this thread queue.  if it detects that the queue has 
   * exceeded load thresholds, it will block until it shrinks.  
   **/
  public SearchEngineResponse addWork(IndexingRequest work) {
    // A deferred response is returned in every case. When this thread is stopping, dead or its
    // index is canceled, the request is dropped without being queued.
    SearchEngineResponse resp = getDeferredResponse();
    if (!isKeepRunning() || !isAlive() || 
        mRoutingIndexService.isIndexCanceled(getLogicalPartition()))  {
      return resp;
    }
    this.mWorkQueue.put(work);
    // this is an indicator that there are a ton of requests and we should 
    // not enqueue any more commands until things shrink.
    long workSize = this.processWorkSize(work, null);
    if (workSize > this.mMaxBytesInQueue)  {
      while(isKeepRunning() && isAlive())  {
        try {
          // sleep is static on Thread, so this pauses the calling producer thread, not the
          // indexing thread. An interrupt is ignored and the loop simply checks again.
          this.sleep(this.mSleepTimeDuringOverloadMs);
        } catch (InterruptedException io)  {
        }
        // do this (get processed work size) instead of simply checking 
        // queue size because if the thread is aborting,,, the work may 
        // never go down... and if we block,,,, we'll never recover.
        workSize = this.processWorkSize(null, null);
        if (workSize <= this.mMaxBytesInQueue ||
            mRoutingIndexService.isIndexCanceled(getLogicalPartition()))  {
          break;
        }
      }
    }
    return resp;
  }

  /**
   * processes the work size for a new indexing command added, or one off the 
   * queue completed.
   **/
  private synchronized long processWorkSize(IndexingRequest newWork, 
                                            IndexingRequest finishedWork)  {
    // If both arguments are non-null, only newWork is counted. The method is synchronized because
    // both the producer and run() call it.
    if (newWork != null)  {
      // add the work size of this work.
      this.mWorkSize += newWork.getSizeInBytes();
    } else {
      if (finishedWork != null)  {
        // take out the work size of this work.
        this.mWorkSize -= finishedWork.getSizeInBytes();
      }
    }
    return this.mWorkSize;        
  }

  /**
   * gets the search engine service being used by this thread
   **/
  protected SearchEngineService getSearchEngineService() {
    return searchEngineService;
  }

  /**
   * sets the search engine service for this thread 
   **/
  protected void setSearchEngineService(SearchEngineService pSearchEngineService) {
    searchEngineService = pSearchEngineService;
  }

  /**
   * indicate to this thread that it should stop indexing.
   **/
  public void stopIndexing() {
    mKeepRunning = false;
  }

  public boolean isDone()  {
    // A full partition counts as done even while work is still queued.
    return (this.getItemsEnqueued() == 0 && !this.isIndexing()) || 
      (this.isPartitionFull());
  }

  private void updateItemsEnqueued()  {
    this.mItemsEnqueued = this.mWorkQueue.size();
  }
  
  public int getItemsEnqueued()  {
    // mItemsEnqueued is a snapshot taken at the top of each run() loop. Taking the larger value
    // keeps isDone false between get() and setIndexing(true), when the queue may already be empty.
    // The initial 100 keeps isDone false before run() has taken its first snapshot.
    int items = this.mItemsEnqueued;
    int qsize = this.mWorkQueue.size();
    return Math.max(items, qsize);
  }

  private void addBadRequest(IndexingRequest badRequest) {
    synchronized(mBadRequests) {
      mBadRequests.add(badRequest);
    }
  }

  public List<IndexingRequest> getBadRequests() {
    synchronized(mBadRequests) {
      // A copy is returned under the lock, so callers can iterate and modify it without affecting
      // this thread.
      return new ArrayList<IndexingRequest>(mBadRequests);
    }
  }

  private void addBadResponse(SearchEngineResponse badResponse) {
    synchronized(mBadResponses) {
      mBadResponses.add(badResponse);
    }
  }

  public List<SearchEngineResponse> getBadResponses() {
    synchronized(mBadResponses) {
      // ensure we can modify
      return new ArrayList<SearchEngineResponse>(mBadResponses);
    }
  }

  private void addSeriousError(RoutingIndexException e) {
    synchronized(mSeriousErrors) {
      mSeriousErrors.add(e);
    }
  }

  public List<RoutingIndexException> getSeriousErrors() {
    synchronized(mSeriousErrors) {
      // return a copy so it can be modified
      return new ArrayList<RoutingIndexException>(mSeriousErrors);
    }
  }

  /**
   * this method returns a list of the RoutingIndexExceptions which are not 
   * PartitionFulLExceptions.
   */
  List<RoutingIndexException> getNonPartitionFullSeriousErrors()  {
    List<RoutingIndexException> errors = new ArrayList<RoutingIndexException>();
    // Works on a copy, so the lock on mSeriousErrors is not held during filtering.
    for (RoutingIndexException rie : this.getSeriousErrors())  {
      if (!(rie instanceof PartitionFullException))  {
        errors.add(rie);
      }
    }
    return errors;
  }

  /**
   * main processing method:  
   * 
   * 1. Gets a command from the queue
   * 2. Finds the search engine that it needs to be sent to (if any)
   * 3. Sends it to the relevant search engine
   * 4. logs relevant results and notifies the appopriate services based on the 
   *    results.
   **/
  public void run()  {
    // The start time is persisted before any work is taken. The end time below is written only
    // when the loop exits normally.
    this.getPhysicalPartition().setIndexStartTime(new Timestamp(System.currentTimeMillis()));
    this.mRoutingIndexService.getRoutingSystemService().updatePhysicalPartition(this.getPhysicalPartition());
    while(true)  {
      // update the enqueued size
      this.updateItemsEnqueued();
      boolean isEmpty = false;
      if (isEmpty = mWorkQueue.isEmpty()) {
        try {
          this.sleep(1000);
        } catch(InterruptedException e) {
        }
      }
      // An empty queue with mKeepRunning false falls through. No work is taken, and the break
      // below ends the loop.
      if (isEmpty && this.mKeepRunning) {
        // don't exit just yet, wait for more work.
        continue;
      }
      IndexingRequest work = null;
      // Requests still queued after a stop or cancel are never processed.
      if (this.mKeepRunning && !this.mRoutingIndexService.isIndexCanceled(this.getLogicalPartition()))   {
        work = (IndexingRequest) this.mWorkQueue.get();
        // The bytes are subtracted as soon as the request leaves the queue, before it is sent.
        // Producers blocked in addWork can therefore resume while this request is still in flight.
        this.processWorkSize(null, work);
        this.setIndexing(true);
        // if the partition is full, then just check if it should cascade. 
        // Otherwise, send it to the search engine
        if (this.getPhysicalPartition().isFull())  {
          if (this.getLogger().isLoggingDebug()) {
            this.getLogger().logDebug("IndexingThread.run() partition: " + this.getPhysicalPartition() + " is full");
          }
          try {
            this.mRoutingIndexService.reprocessIndexCommand(this.getSearchEnvironment(), 
                                                            this.getLogicalPartition(), work);
          } catch (RoutingIndexException e) {
            this.getLogger().logError("Serious error encountered during indexing: " +
                                      "Env: " + this.getSearchEnvironment().getEnvName() +
                                      ", msg: " + e.getMessage(), e);
            this.addBadRequest(work);
            this.addSeriousError(e);
          } finally {
            if (this.getLogger().isLoggingDebug() && !this.mKeepRunning) {
              this.getLogger().logDebug("Done indexing in thread, " + 
                                        "Env: " + this.getSearchEnvironment().getEnvName());
            }
            if (this.tooManyFailures())  {
              this.stopIndexing();
            }
            this.setIndexing(false);
          }
        } else {
          // now we've got the physical partition... send it.
          this.doSendAndHandleErrors(work);
        }
      }
      if (!this.mKeepRunning || 
          this.mRoutingIndexService.isIndexCanceled(this.getLogicalPartition()))  {
        break;
      }
    } // End while
    this.getPhysicalPartition().setIndexEndTime(new Timestamp(System.currentTimeMillis()));
    this.mRoutingIndexService.getRoutingSystemService().updatePhysicalPartition(this.getPhysicalPartition());
  }

  /**
   * Perform the full partiton handling (set the partiton full flag and reindex
   * if necessary.
   **/
  private void handleFullPartition(IndexingRequest pWork)
    throws RoutingIndexException {
    if (this.getLogger().isLoggingDebug()) {
      this.getLogger().logDebug("IndexingThread.handleFullPartition()" +
                                " Marking partition: " + this.getLogicalPartition() + " full");
    }
    this.setPartitionFull(true);
    // prepareInstanceForWrite comes before setFull, and the updated partition is persisted before
    // any cascading.
    this.getPhysicalPartition().prepareInstanceForWrite();
    this.getPhysicalPartition().setFull(true);
    this.mRoutingIndexService.getRoutingSystemService().updatePhysicalPartition(this.getPhysicalPartition());
    if (this.getLogicalPartition().getPartitionMode().equals(LogicalPartitionPartitionMode.getCascade())) {
      // send this to the next partition.  
      this.mRoutingIndexService.reprocessIndexCommand(this.getSearchEnvironment(), 
                                                      this.getLogicalPartition(), pWork);
      this.getLogger().logInfo("Cascading to another partition. Forwarding " + 
                               this.mWorkQueue.size() + " commands, about " + 
                               (mWorkSize / 1024) + "KB");
    }
  }

  /**
   * sends an indexing event via the indexing service.
   **/
  public SearchEngineResponse doSendAndHandleErrors(IndexingRequest pRequest) {
    // The event is built before the send so that the finally block can fire it even when the send
    // throws. In that case response stays null and null is returned.
    RoutingIndexingEvent event = new RoutingIndexingEvent();
    event.setEnvironment(this.getSearchEnvironment());
    event.setLogicalPartition(this.getLogicalPartition());
    event.setRequest(pRequest); 
    SearchEngineResponse response = null;
    try  {
      response = 
        this.mRoutingIndexService.doSendAndReceive(this.getSearchEnvironment(),
                                                   this.getLogicalPartition(),
                                                   this.getPhysicalPartition(), 
                                                   pRequest);
      event.setResponse(response);
      if (response.isTimedOut())  {
        // A timeout is recorded only as a bad request, so it counts toward mMaxBadRequests but not
        // toward serious errors.
        RoutingIndexException e = new RoutingIndexException("Indexing request timed out.");
        this.getLogger().logError("Error encountered during indexing: , " +
                                  "Env: " + this.getSearchEnvironment().getEnvName() +
                                  ", msg: " + e.getMessage(), e);
        this.addBadRequest(pRequest);
        event.setRequestException(e);
      } else if (response.getSpaceFreeBytes() == 0) {
        // no free space left: treat it as a full physical partition
        response.setError(new SearchEngineError("na", ErrorCategory.FATAL, 
                                                this.getPhysicalPartition().getContentGuid(), 
                                                "The physical partition is full"));
        this.handleResponseError(pRequest, response, event);
      } else if (response.getError() != null) {
        this.handleResponseError(pRequest, response, event);
      }
    } catch (RoutingIndexException e) {
      this.getLogger().logError("Serious error encountered during indexing: , " +
                                "Env: " + this.getSearchEnvironment().getEnvName() +
                                ", msg: " + e.getMessage(), e);
      this.addBadRequest(pRequest);
      this.addSeriousError(e);
      event.setSeriousError(e);
    } catch (SearchEngineException e)  {
      if (e.getCategory() == SearchEngineException.Category.ENGINE_COMMS_PROBLEM ||
          e.getCategory() == SearchEngineException.Category.PRE_TRANSMISSION_FAILURE ||
          e.getCategory() == SearchEngineException.Category.TRANSMISSION_FAILURE)   {
        // Communication and transmission failures stop this thread at once, whatever the
        // thresholds. Other categories are only counted.
        this.setKeepRunning(false);
      } 
      event.setBadResponse(true);
      this.getLogger().logError("Serious SearchEngine error encountered during indexing: , " +
                                "Env: " + this.getSearchEnvironment().getEnvName() +
                                ", msg: " + e.getMessage(), e);
      this.addBadRequest(pRequest);
      this.addSeriousError(new RoutingIndexException(e));
    } catch (RoutingCommandException e) {
      // Command problems count as bad requests only, never as serious errors.
      this.getLogger().logWarning("Bad index command encountered during indexing: " +
                                  "Env: " + this.getSearchEnvironment().getEnvName() +
                                  ", msg: " + e.getMessage(), e);
      this.addBadRequest(pRequest);
      event.setRequestException(new RoutingIndexException(e));
    } catch (IncompleteCommandException e) {
      this.getLogger().logWarning("Bad index command encountered during indexing: " +
                                  "Env: " + this.getSearchEnvironment().getEnvName() +
                                  ", msg: " + e.getMessage(), e);
      this.addBadRequest(pRequest);
      event.setRequestException(new RoutingIndexException(e));
    } catch (Exception e) {
      this.getLogger().logError("Serious error encountered during indexing: " +
                                this.getSearchEnvironment().getEnvName() +
                                ", msg: " + e.getMessage(), e);
      RoutingIndexException ie = new RoutingIndexException(e);
      this.addBadRequest(pRequest);
      this.addSeriousError(ie);
      event.setSeriousError(ie);
    } finally {
      this.mRoutingIndexingEventService.fireIndexingEvent(event);
      if (this.getLogger().isLoggingDebug() && !this.mKeepRunning) {
        this.getLogger().logDebug("Done indexing in thread, " + 
                                  "env: " + this.getSearchEnvironment().getEnvName());
      }
      // Failure thresholds are checked after every request, so the stop takes effect on the next
      // loop check in run().
      if (this.tooManyFailures()) {
        this.stopIndexing();
      }
      this.setIndexing(false);
    }
    return response;
  }

  private void handleResponseError(IndexingRequest pWork,
                                   SearchEngineResponse pResponse, 
                                   RoutingIndexingEvent pEvent) 
    throws RoutingIndexException  {
    boolean markAsBad = true;  // mark it as a bad stagingResponse.
    boolean badResponse = true;
    if (pResponse.getError().isFatal()) {
      String msg = pResponse.getError().getDescription();
      // Only fatal errors that carry the full-partition text get partition handling. Other fatal
      // errors fall through and are recorded as bad.
      if (msg.indexOf("The physical partition is full") != -1) {
        LogicalPartitionPartitionMode mode = this.getLogicalPartition().getPartitionMode();
        if (mode.equals(LogicalPartitionPartitionMode.getCascade())) {
          msg = "A partition has filled up for env " +
            this.getSearchEnvironment().getEnvName() + 
            ", " + " A new partition will be created." +
            " No data will be lost. The error is: " +
            msg;
          // In cascade mode the request is forwarded rather than recorded as bad. A fatal response
          // kept in the bad list would make tooManyFailures stop the thread.
          markAsBad = false;
          // This can throw RoutingIndexException from reprocessIndexCommand. It propagates to
          // doSendAndHandleErrors, which records it as a serious error.
          this.handleFullPartition(pWork);
          this.getLogger().logInfo(msg);
        } else if (this.mRoutingIndexService.getConfiguration().isOptimisticIndexing())  {
          msg = "A partition has become full during optimistic indexing: " + msg;
          this.handleFullPartition(pWork);
          // if we are reindexing, then we want to know about it,
          // but if we aren't reindexing,,, then don't log
          if (this.isReindex())  {
            this.addSeriousError(new PartitionFullException(msg, this.isReindex()));
          } else {
            // The request and response are still added to the bad lists because markAsBad stays
            // true, but the event is not flagged as a bad response.
            badResponse = false;
          }
        } else {
          // Neither cascading nor optimistic indexing applies, so the partition is not marked
          // full. The request is recorded as bad, and its fatal response stops the thread at the
          // next failure check.
          msg = 
            "A partition has filled up. " + 
            "See defaultPhysicalPartitionCount in RoutingIndexService.properties" +
            " for details on how to address this. The error is: " +
            msg;
          this.addSeriousError(new PartitionFullException(msg, this.isReindex()));
        }
      }
    }
    // check if its a delete command miss which wasn't content in the repository, 
    // but really was never content in the first place.
    if (pWork instanceof DeleteDocument && 
        pResponse.getError() != null &&
        pResponse.getError().getCategory() != null &&
        ErrorCategory.CONTENT_FAILURE.equals(pResponse.getError().getCategory())) {
      markAsBad = false;
      pResponse.setError(null);
    }
    if (markAsBad) {
      this.addBadRequest(pWork);
      this.addBadResponse(pResponse);
      pEvent.setBadResponse(badResponse);
    }
  }

  /**
   * returns true if we've exceeded the failure threshhold.
   **/
  private boolean tooManyFailures() {
    boolean tooMany = false;
    // Each lock is taken and released on its own, never nested, so this cannot deadlock with the
    // add and get methods.
    synchronized(this.mBadResponses) {
      // The comparison is strictly greater. With the default of 10000, the thread stops at the
      // 10001st bad response.
      tooMany = this.mBadResponses.size() > this.mMaxBadResponses;
      Iterator iterator = mBadResponses.iterator();
      // Any fatal error among the recorded bad responses ends the run, whatever the count.
      while (!tooMany && iterator.hasNext()) {
        SearchEngineResponse response = (SearchEngineResponse) iterator.next();
        if (response.getError() != null) {
          if (response.getError().isFatal()) {
            tooMany = true;
          }
        }
      }
    }
    if (!tooMany) {
      synchronized(this.mBadRequests) {
        tooMany = this.mBadRequests.size() > this.mMaxBadRequests;
      }
    }
    if (!tooMany) {
      synchronized(this.mSeriousErrors) {
        tooMany = this.mSeriousErrors.size() > this.mMaxSeriousErrors;
      }
    }
    return tooMany;
  }

  /** 
   * set the search environment for this thread 
   *
   * @param searchEnvironment The searchEnvironment to set.
   **/
  public void setSearchEnvironment(SearchEnvironment searchEnvironment) {
    this.mSearchEnvironment = searchEnvironment;
  }

  /**
   * sets the logical partition for this thread 
   * 
   * @param logicalPartition The logicalPartition to set.
   **/
  public void setLogicalPartition(LogicalPartition logicalPartition) {
    this.mLogicalPartition = logicalPartition;
  }

  /**
   * @return Returns the searchEnvironment.
   **/
  public SearchEnvironment getSearchEnvironment() {
    return this.mSearchEnvironment;
  }

  /**
   * gets the logical partiton that this thread is indexing
   **/
  public LogicalPartition getLogicalPartition() {
    return this.mLogicalPartition;
  }

  /**
   * @return Returns the physicalPartition.
   */
  public PhysicalPartition getPhysicalPartition() {
    return this.mPhysicalPartition;
  }

  /**
   * @param physicalPartition The physicalPartition to set.
   */
  public void setPhysicalPartition(PhysicalPartition physicalPartition) {
    this.mPhysicalPartition = physicalPartition;
  }

  /**
   * gets the routing index service for this thread
   **/
  public RoutingIndexService getRoutingIndexService() {
    return this.mRoutingIndexService;
  }

  /**
   * sets the routing index service for this thread
   **/
  public void setRoutingIndexService(RoutingIndexService routingIndexService) {
    this.mRoutingIndexService = routingIndexService;
  }

  /**
   * gets the indexing event service for firing indexing events to listeners. 
   **/
  public RoutingIndexingEventService getRoutingIndexingEventService()  {
    return this.mRoutingIndexingEventService;
  }
  /**
   * sets the indexing event service for firing indexing events to listeners. 
   **/
  public void setRoutingIndexingEventService(RoutingIndexingEventService 
                                             routingIndexingEventService)  {
    this.mRoutingIndexingEventService = routingIndexingEventService;
  }

  /**
   * sets the max size of the work queue (in bytes) before this thread 
   * blocks additions of new work.
   **/
  public void setMaxBytesInQueue(long maxBytesInQueue)  {
    this.mMaxBytesInQueue = maxBytesInQueue;
  }

  /**
   * gets this max size of the work queue (in bytes) before this thread 
   * blocks additions of new work.
   **/
  public long getMaxBytesInQueue()  {
    return this.mMaxBytesInQueue;
  }

  /**
   * gets the number of millis to sleep for a thread that experiences indexing
   * overload.
   **/
  public long getSleepTimeDuringOverloadMs()  {
    return this.mSleepTimeDuringOverloadMs;
  }

  /**
   * sets the number of millis to sleep for a thread that experiences indexing
   * overload.
   **/
  public void setSleepTimeDuringOverloadMs(long sleepTimeDuringOverloadMs)  {
    this.mSleepTimeDuringOverloadMs = sleepTimeDuringOverloadMs;
  }
  

} // End IndexingThread
