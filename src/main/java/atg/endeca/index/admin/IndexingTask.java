package atg.endeca.index.admin;

import atg.endeca.index.CurrentContext;
import atg.endeca.index.Indexable;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.LoaderResults;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A Task is a unit of work of an IndexingJob, performed against a single Indexable.
 */
public class IndexingTask {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/admin/IndexingTask.java#2 $$Change: 768669 $";

  /**
   * Guards status, cancel-request and success transitions together with the thread-local swaps
   * that go with them.
   */
  protected Object mStatusLock = new Object();

  /**
   * The currently performing task
   */
  public static ThreadLocal<IndexingTask> sCurrentTaskThreadLocal = new ThreadLocal<IndexingTask>();

  /*--------------------------------------------------
  * P R O P E R T I E S
  *--------------------------------------------------*/

  private IndexingJob mIndexingJob;

  public void setIndexingJob(IndexingJob pIndexingJob)
  {
      mIndexingJob = pIndexingJob;
  }

  /**
   * @return the IndexingJob of this Task
   */
  public IndexingJob getIndexingJob()
  {
      return mIndexingJob;
  }
  /*--------------------------------------------------
* P R O P E R T I E S
*--------------------------------------------------*/

  private IndexingPhase mIndexingPhase;

  public void setIndexingPhase(IndexingPhase pIndexingPhase)
  {
      mIndexingPhase = pIndexingPhase;
  }

  /**
   * @return the Phase of this Task
   */
  public IndexingPhase getIndexingPhase()
  {
      return mIndexingPhase;
  }
  /**
   * Status is a state machine indicating the state of this task
   * "State: PENDING" - entered when created, transitions to RUNNING when performed, or to CANCELED when canceled.
   * "State: RUNNING" - transitions to COMPLETE, CANCELING or WAITING_FOR_CLEANUP.
   * "State: WAITING_FOR_CLEANUP" - transitions to CLEANING when cleanup starts, or to CANCELING when canceled.
   * "State: CLEANING" - the Indexable is doing cleanup, transitions to COMPLETE.
   * "State: COMPLETE" - Task is considered done.
   * "State: CANCELING" - Indexable is in the process of canceling this task, transitions to CANCELED.
   * "State: CANCELED" - Task has been canceled.
   */
  protected Status mStatus = Status.PENDING;

  /**
   * @return the current Status of this Task
   */
  public Status getStatus()
  {
      return mStatus;
  }



  /**
   * This setStatus is *INTERNAL ONLY* ! only internal classes can setStatus()
   * @param pStatus
   */
  protected void internalSetStatus(Status pStatus)
  {
    synchronized (mStatusLock)
    {
      mStatus = pStatus;
    }
  }

  /**
   * * Has Cancel been requested?
   * <p>
   * Is different from "status==CANCELED || status==CANCELING" since the request may arrive
   * before the status has been updated.
   */
  private boolean mCancelRequested;
  /**
   * * This setCancelRequested is *INTERNAL ONLY* ! only internal classes can setCancelRequested()
   * @param pCancelRequested
   */
  protected void internalSetCancelRequested(boolean pCancelRequested)
  {
    synchronized (mStatusLock)
    {
      mCancelRequested = pCancelRequested;
    }
  }
  /**
   * @return Has Cancel been requested?
   *
   * Is different from "status==CANCELED || status==CANCELING" since the request may arrive
   * before the status has been updated.
   */
  public boolean isCancelRequested()
  {
      return mCancelRequested;
  }
  /*--------------------------------------------------
   * P R O P E R T I E S
   *--------------------------------------------------*/

  private Indexable mIndexable;

  public void setIndexable(Indexable pIndexable)
  {
      mIndexable = pIndexable;
  }

  /**
   * @return the Indexable for this Task
   */
  public Indexable getIndexable()
  {
      return mIndexable;
  }

  /**
   * The Success of this Task.
   * SUCCESS==null: no outcome has been recorded yet.
   * SUCCESS==True: the task finished fine.
   * SUCCESS==False: the task failed or was canceled.
   */
  private Boolean mSuccess;

  /**
   * * This setSuccess is *INTERNAL ONLY* ! only internal classes setSuccess()
   * @param pSuccess
   */
  protected void internalSetSuccess(Boolean pSuccess)
  {
    mSuccess = pSuccess;
  }

  public Boolean getSuccess()
  {
      return mSuccess;
  }

  private LoaderResults mLoaderResults;


  public void setLoaderResults(LoaderResults pLoaderResults)
  {
      mLoaderResults = pLoaderResults;
  }

  public LoaderResults getLoaderResults()
  {
      return mLoaderResults;
  }

  /**
   * Count of successes, not including those of the currently active status reporters.
   */
  private AtomicLong mSuccessCount = new AtomicLong();

  public long getSuccessCount()
  {

    synchronized (mActiveStatusReporters)
    {
      long lResult = mSuccessCount.get();
      for (StatusReporter reporterCur : getActiveStatusReporters())
      {
        lResult += reporterCur.getSuccessCount();
      }
      return lResult;
    }
  }

  public void incrementSuccessCount()
  {
      mSuccessCount.incrementAndGet();
  }

  private AtomicLong mFailureCount = new AtomicLong();

  public long getFailureCount()
  {
    synchronized (mActiveStatusReporters)
    {
      long lResult = mFailureCount.get();
      for (StatusReporter reporterCur : getActiveStatusReporters())
      {
        lResult += reporterCur.getFailureCount();
      }
      return lResult;
    }
  }

  public void incrementFailureCount()
  {
      mFailureCount.incrementAndGet();
  }

  /**
   * A copy-on-write list: iteration works on a snapshot, so reporters can be added or removed
   * while the counts are being summed.
   */
  private List<StatusReporter> mActiveStatusReporters = new CopyOnWriteArrayList<StatusReporter>();
  public List<StatusReporter> getActiveStatusReporters()
  {
      return Collections.unmodifiableList(mActiveStatusReporters);
  }

  /**
   * General Attributes of this task.
   */
  private Map<String, Object> mAttributes = Collections.synchronizedMap(new HashMap<String, Object>());

  public Map<String, Object> getAttributes()
  {
      return mAttributes;
  }

  /**
   * Add a status reporter whose counts are included in this task's success and failure counts while it is active.
   * @param pStatusReporter
   */
  public void addActiveStatusReporter(StatusReporter pStatusReporter)
  {
    synchronized (mActiveStatusReporters)
    {
      mActiveStatusReporters.add(pStatusReporter);
    }
  }

  /*
   * Remove an ActiveStatusReporter
   */
  public void removeActiveStatusReporter(StatusReporter pStatusReporter)
  {
    synchronized (mActiveStatusReporters)
    {
      // Counts are folded in only when the reporter was actually in the list, so removing an
      // absent or already removed reporter adds nothing. With a local count of 5 and a reporter at
      // 3, the total is 8 both before and after removal.
      if (mActiveStatusReporters.remove(pStatusReporter))
      {
        // cache the results of the no-longer-active reporter in our local count.
        mFailureCount.addAndGet(pStatusReporter.getFailureCount());
        mSuccessCount.addAndGet(pStatusReporter.getSuccessCount());
      }
    }
  }

  /**
   * Remove all active status reporters, folding their counts into this task's counts.
   */
  public void removeAllActiveStatusReporters()
  {
    synchronized (mActiveStatusReporters)
    {
      // The view wraps a copy-on-write list, so its iterator is a snapshot and removing each
      // reporter inside the loop does not disturb the iteration.
      for (StatusReporter reporterCur : getActiveStatusReporters())
      {
        removeActiveStatusReporter(reporterCur);
      }
    }
  }

  /************
   * * C O N S T R U C T O R S
   ************/

  /**
   * @param pIndexable
   */
  public IndexingTask(Indexable pIndexable) {
    // Job and phase are set later through setters; performTask reads both, so they must be set
    // before it runs.
    super();
    mIndexable = pIndexable;
  }

  /************
   * S T A T U S   S E T T E R S
   ************/

  /**
   * Perform this indexing Task. The task will be marked as COMPLETE (or WAITING_FOR_CLEANUP if the Indexable
   * may need cleanup) when it finishes. If it's cancelled by another thread, it will be marked as CANCELED.
   * @throws IndexingException
   */
  public void performTask() throws IndexingException {
    IndexingTask taskRestore;
    Context contextRestore;
    synchronized (mStatusLock)
    {
      // pre-conditions
      if (getStatus() != Status.PENDING)
      {
        // A task canceled while still pending is skipped quietly; any other non-pending state is
        // an error.
        if (getStatus() == Status.CANCELED)
        {
          return;
        }
        // only pending tasks can be started
        throw new IndexingException("Cannot start task that is not pending.");
      }
      // Satisfy the state machine.
      internalSetStatus(Status.RUNNING);

      // Remember the previous task and context, then clear the current context
      taskRestore = sCurrentTaskThreadLocal.get();
      // The caller's context is saved and cleared so this task starts without one; the finally
      // block puts it back.
      contextRestore = CurrentContext.INSTANCE.setCurrentContext(null);

      // now we're the one and only active task for this thread
      sCurrentTaskThreadLocal.set(this);
    }
    {
      boolean bComplete = false;
      try
      {
        // The number shown is this task's position in the phase's task list, or -1 if it is not in
        // that list.
        if (getIndexingPhase().isLoggingDebug()) getIndexingPhase().vlogDebug("Starting task {0}:{1} ({2})", getIndexingPhase().getPhaseName(),getIndexingPhase().getTasks().indexOf(this),this);
        doTask();
        bComplete = true;
      }
      catch (IndexingException ie)
      {
        synchronized (mStatusLock)
        {
          // A failure that arrives after cancel has begun is expected and only logged; any other
          // failure propagates once the finally block has run.
          if (getStatus() == Status.CANCELING || getStatus() == Status.CANCELED)
          {
            // cancellation was requested, so just log it
            getIndexingJob().vlogInfo(String.format("Indexing process cancelled, Endeca says: '%s'", ie.getMessage()));
          }
          else
          {
            throw ie;
          }
        }
      }
      finally
      {
        // restore state variables.
        synchronized (mStatusLock)
        {
          // restore the previous task (can be null) and context
          sCurrentTaskThreadLocal.set(taskRestore);
          // Restoring the previous task and context lets a task run nested inside another on the
          // same thread.
          CurrentContext.INSTANCE.setCurrentContext(contextRestore);

          // the task did not complete, set SUCCESS==FALSE
          if (!bComplete)
          {
            internalSetSuccess(false);
          }
          removeAllActiveStatusReporters();

          // satisfy the FSM:
          // (1) RUNNING becomes WAITING_FOR_CLEANUP or COMPLETE
          // (2) CANCELING becomes CANCELED, with SUCCESS=FALSE
          if (getStatus() == Status.RUNNING)
          {
            // Success stays unset here unless doTask recorded a failure; it is decided once
            // cleanup finishes.
            if ( mayNeedCleanup() ) {
              internalSetStatus(Status.WAITING_FOR_CLEANUP);
            } else {
              internalSetStatus(Status.COMPLETE);
              // TRUE is recorded only when doTask returned normally and recorded no failure, so an
              // earlier FALSE is never overwritten.
              if ( bComplete && getSuccess() == null) {
                internalSetSuccess(Boolean.TRUE);
              }
            }
          }
          else if (getStatus() == Status.CANCELING)
          {
            internalSetStatus(Status.CANCELED);
            internalSetSuccess(Boolean.FALSE);
          }
        }

        // log outside of the lock
        if (getIndexingPhase().isLoggingDebug()) getIndexingPhase().vlogDebug("Finished task {0}:{1} ({2}) with status {3}", getIndexingPhase()
            .getPhaseName(), getIndexingPhase().getTasks().indexOf(this),this,getStatus());
      }
    }
  }

  protected boolean mayNeedCleanup() {
    return getIndexable().mayNeedCleanup();
  }

  protected void doTask() throws IndexingException {
    // we're the one and only active task for this thread, start it for real
    if (getIndexingJob().isBaseline()) {
      setLoaderResults(getIndexable().performBaselineUpdate(this));
    } else {
      setLoaderResults(getIndexable().performPartialUpdate(this));
    }
    // A failed load only records SUCCESS==FALSE; the status still follows the normal RUNNING path
    // in performTask.
    if (!getLoaderResults().isSuccessful()) {
      // record the failure
      internalSetSuccess(false);
    }
  }

  /**
   * Cancel a currently running or queued task.
   * <p/>
   * If it hasn't started yet mark status CANCELED.
   * If it's in WAITING_FOR_CLEANUP and not already failed, set SUCCESS to false and change status to CANCELING,
   * since it hasn't finished until the Indexable does cleanup.
   * If it's in process, ask the Indexable to cancel and change status to CANCELING.
   */
  protected void cancelTask() {
    synchronized (mStatusLock)
    {
      // only unfinished tasks can be canceled
      if (getStatus().isFinished())
      {
        return;
      }
      // Set before any status change so readers of isCancelRequested see the request even while
      // the status is still being updated.
      internalSetCancelRequested(true);

      if (getStatus() == Status.PENDING)
      {
        internalSetSuccess(Boolean.FALSE);
        internalSetStatus(Status.CANCELED);
      }
      else if (getStatus() == Status.WAITING_FOR_CLEANUP)
      {
        // A task already marked failed stays WAITING_FOR_CLEANUP, so the later cleanup takes it
        // through CLEANING to COMPLETE with SUCCESS==FALSE.
        if (getSuccess() != Boolean.FALSE)
        {
          internalSetSuccess(Boolean.FALSE);
          internalSetStatus(Status.CANCELING);
        }
      }
      else if (getStatus().isInProcess())
      {
        // The Indexable is asked to stop before the status changes, while the lock is still held.
        signalShouldCancel();
        internalSetStatus(Status.CANCELING);
      }
    }
  }

  /**
   * Ask the Indexable to stop work on this task, with this task set as the current task.
   */
  protected void signalShouldCancel() {

    // we need to set the current indexing task, even though we're running in a different thread executing the cancel.

    IndexingTask taskRestore = sCurrentTaskThreadLocal.get();

    try
    {
      // now we're the one and only active task for this thread
      sCurrentTaskThreadLocal.set(this);

      // call doCancel(), the Indexable *should* then stop working.
      doCancel();
    }
    catch (IndexingException e)
    {
      // Errors from the Indexable are logged, not thrown, so cancelTask still moves the task to
      // CANCELING.
      if (getIndexingJob().isLoggingError())
        getIndexingJob().logError(e);
    }
    finally
    {
      sCurrentTaskThreadLocal.set(taskRestore);
    }

    getIndexingJob().vlogWarning("signalShouldCancel() yet implemented.");
  }

  /**
   * Ask the Indexable to cancel this task.
   * @throws IndexingException
   */
  protected void doCancel() throws IndexingException {
    getIndexable().cancel(this, getIndexingJob().isBaseline());
  }

  /************
   * S T A T U S   S E T T E R S
   ************/

  public void postIndexingCleanup(boolean pSuccess) throws IndexingException {
    IndexingTask taskRestore;
    boolean bCompleted;
    synchronized (mStatusLock)
    {
      // look at status, if WAITING_FOR_CLEANUP, indicates that the task ran successfully and should now do cleanup,
      // if in CANCELING state, then indicates the task's doCancel called but will need the post-index cleanup called
      // to finish cancelling.
      if ( Status.WAITING_FOR_CLEANUP == getStatus() ) {
        // A canceling task keeps CANCELING during cleanup; only a task waiting for cleanup moves
        // to CLEANING.
        internalSetStatus(Status.CLEANING);
      } else if ( Status.CANCELING != getStatus() ) {
        return; // nothing to clean up, so just quit.
      }

      // remember the previous task (can be null).
      taskRestore = sCurrentTaskThreadLocal.get();
      // now we're the one and only active task for this thread
      sCurrentTaskThreadLocal.set(this);

      // this one is considered complete unless there's an error.
      bCompleted = false;
    }

    // Cleanup runs outside the lock, so status reads and cancel requests are not blocked while the
    // Indexable works. Exceptions from it propagate after the state below is settled.
    try
    {
      doPostIndexingCleanup(pSuccess);
      bCompleted = true;
    }
    finally
    {
      if (!bCompleted) {
        internalSetSuccess(Boolean.FALSE); // cleanup failed
      }

      synchronized (mStatusLock) {
        // we're done with the cleanup...restore the previous task
        sCurrentTaskThreadLocal.set(taskRestore);

        // TRUE is recorded only when no earlier step recorded a failure.
        if ( Status.CLEANING == getStatus() ) {
          internalSetStatus(Status.COMPLETE);
          if (null == getSuccess()) {
            internalSetSuccess(Boolean.TRUE); // process executed and completed fine, so done here.
          }
        } else if ( Status.CANCELING == getStatus() ) {
          // A task canceled while waiting for cleanup ends CANCELED with SUCCESS==FALSE, whatever
          // the cleanup returned.
          internalSetSuccess(Boolean.FALSE); // being canceled means no success
          internalSetStatus(Status.CANCELED);
        }
      }
    }
  }

  public void cancelIfPending() {
    // unlike cancelTask(), this only cancels pending tasks and never calls Indexable.cancel() on a task that is in process.
    synchronized (mStatusLock)
    {
      // This path leaves the success value and the cancel-request flag as they were.
      if (Status.PENDING == getStatus())
      {
        internalSetStatus(Status.CANCELED);
      }
    }
  }

  /**
   * Returns the task that is currently being run by this thread, from the thread local
   * set while a task is performed, canceled or cleaned up.
   * Note: the task is not guaranteed to be non-null.
   *
   * @return the currently running task.
   */
  public static IndexingTask getCurrentIndexingTask() {
    return sCurrentTaskThreadLocal.get();
  }

  /************
   * C L E A N U P
   ************/

  protected void doPostIndexingCleanup(boolean pSuccess) throws IndexingException {
    // No loader results means the Indexable never returned any for this task, so there is nothing
    // to clean up.
    if ( getLoaderResults() != null ) {
      getIndexable().postIndexingCleanup(this, pSuccess, getLoaderResults());
    }
  }

  public boolean isSupportsStatusCounts() {
    return mIndexable.isSupportsStatusCounts();
  }

  public Set<String> getIndexingOutputConfigPaths() {
    return mIndexable.getIndexingOutputConfigPaths();
  }

  public interface StatusReporter {

    /**
     * Counts are int here and are summed into the task's long totals.
     */
    int getSuccessCount();

    int getFailureCount();
  }

}
