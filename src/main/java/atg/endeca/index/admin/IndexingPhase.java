/*
 * Holds the tasks of one job phase and runs them either serially or each on its own thread.
 * Afterwards it calls postIndexingCleanup on every task with one success flag for the whole phase.
 * The phase and its tasks share one IndexingJob reference, which setIndexingJob and
 * addIndexingTask keep in step whichever is called first.
 */
package atg.endeca.index.admin;

import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.LoggingFormatter;
import atg.repository.search.indexing.IndexingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One phase of an IndexingJob: a list of tasks that run serially or in
 * parallel. The next phase starts only when every task of this one has ended;
 * then the tasks that wait for cleanup are cleaned up, told whether the whole
 * phase succeeded.
 */
public class IndexingPhase extends LoggingFormatter {

  private String mPhaseName;
  private IndexingJob mIndexingJob;
  private List<IndexingTask> mTasks = new ArrayList<IndexingTask>();

  public IndexingPhase(ApplicationLogging pLogging, String pPhaseName) {
    super(pLogging);
    mPhaseName = pPhaseName;
  }

  public String getPhaseName() {
    return mPhaseName;
  }

  public IndexingJob getIndexingJob() {
    return mIndexingJob;
  }

  public void setIndexingJob(IndexingJob pIndexingJob) {
    mIndexingJob = pIndexingJob;
    // Tasks already added get the job too, so the job may be set before or after tasks are added.
    for (IndexingTask task : mTasks) {
      task.setIndexingJob(pIndexingJob);
    }
  }

  /**
   * @return a read-only view of the tasks, in the order they were added
   */
  public List<IndexingTask> getTasks() {
    return Collections.unmodifiableList(mTasks);
  }

  public void addIndexingTask(IndexingTask pTask) {
    mTasks.add(pTask);
    pTask.setIndexingPhase(this);
    pTask.setIndexingJob(mIndexingJob);
  }

  /**
   * Runs the tasks one after another; the first exception ends the phase.
   */
  public void performPhaseTasksSerially() throws IndexingException {
    try {
      for (IndexingTask task : mTasks) {
        task.performTask();
      }
    }
    finally {
      // Cleanup runs even when a task throws. Tasks after the failing one are not run, but they
      // are still cleaned up.
      cleanupTasks();
    }
  }

  /**
   * Runs every task on its own thread and waits for all of them; the first
   * exception a task threw is thrown again once all have ended.
   */
  public void performPhaseTasksInParallel() throws IndexingException {
    final List<IndexingException> errors = Collections.synchronizedList(new ArrayList<IndexingException>());
    List<Thread> threads = new ArrayList<Thread>();
    for (final IndexingTask task : mTasks) {
      Thread thread = new Thread(new Runnable() {
        public void run() {
          try {
            task.performTask();
          }
          catch (IndexingException e) {
            // Errors are collected instead of thrown, so one failing thread cannot stop the
            // others; runtime exceptions are wrapped so they fit the list.
            errors.add(e);
          }
          catch (RuntimeException e) {
            errors.add(new IndexingException(e));
          }
        }
      }, "indexing-" + getPhaseName() + "-" + threads.size());
      threads.add(thread);
      thread.start();
    }
    try {
      for (Thread thread : threads) {
        try {
          thread.join();
        }
        catch (InterruptedException e) {
          throw new IndexingException(e);
        }
      }
    }
    finally {
      cleanupTasks();
    }
    if (!errors.isEmpty())
      throw errors.get(0);
  }

  /**
   * Calls postIndexingCleanup on each task; the phase counts as successful
   * when every task succeeded or waits for cleanup without a failure.
   */
  protected void cleanupTasks() throws IndexingException {
    boolean success = true;
    for (IndexingTask task : mTasks) {
      // a task waiting for cleanup has no success value yet; it failed only if it says so
      Boolean taskSuccess = task.getSuccess();
      // Example: a task with TRUE and a task with null that is WAITING_FOR_CLEANUP leave success
      // true; any FALSE, or a null in any other status, makes it false for every task.
      if (!(taskSuccess == Boolean.TRUE || (taskSuccess == null && task.getStatus() == Status.WAITING_FOR_CLEANUP)))
        success = false;
    }
    for (IndexingTask task : mTasks) {
      task.postIndexingCleanup(success);
    }
  }

  /**
   * Cancels every task of the phase that has not finished.
   */
  public void cancel() {
    for (IndexingTask task : mTasks) {
      // Calls cancelTask on every task of the phase, whether or not it has finished.
      task.cancelTask();
    }
  }

  public String toString() {
    return "IndexingPhase(" + mPhaseName + ", " + mTasks.size() + " tasks)";
  }
}
