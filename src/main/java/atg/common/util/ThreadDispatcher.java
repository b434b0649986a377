/*
 * dispatchJob counts the job as pending, grows the pool if needed and queues the job. Pool threads
 * take it, call runJob and then jobDone, which moves it to mFinished and wakes any waiters, and
 * processResults drains mFinished. mPending, mThreads and mFinished are only changed while holding
 * the dispatcher's monitor, the same monitor processResults waits on.
 */
package atg.common.util;

import atg.core.util.ThreadLocalAwareQueue;
import atg.nucleus.logging.ApplicationLogging;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.Status;
import javax.transaction.TransactionManager;

/**
 * Runs jobs on a pool of threads (up to mMaxThreads; threads are created on
 * demand by createDispatcherThread). The caller dispatches jobs and then
 * collects the failures of the finished ones with processResults.
 */
public abstract class ThreadDispatcher
{
  //-------------------------------------
  /** The largest number of threads */
  protected int mMaxThreads = 1;

  /** The jobs waiting for a thread */
  protected ThreadLocalAwareQueue mRequestQueue = new ThreadLocalAwareQueue();

  //-------------------------------------
  ApplicationLogging mLogger;
  TransactionManager mTransactionManager;
  boolean mUseTransactions;
  List<ThreadDispatcherThread> mThreads = new ArrayList<ThreadDispatcherThread>();
  List<ThreadDispatcherJob> mFinished = new ArrayList<ThreadDispatcherJob>();
  int mPending;
  /**
   * Volatile so that pool threads see shutDown without taking the lock.
   */
  volatile boolean mShutDown;

  //-------------------------------------
  /**
   * @param pLogger where failures of the pool are logged (may be null)
   * @param pTransactionManager the manager of the jobs' transactions
   * @param pUseTransactions whether each job runs in its own transaction
   */
  public ThreadDispatcher(ApplicationLogging pLogger, TransactionManager pTransactionManager,
                          boolean pUseTransactions)
  {
    mLogger = pLogger;
    mTransactionManager = pTransactionManager;
    mUseTransactions = pUseTransactions;
  }

  //-------------------------------------
  public int getMaxThreads() { return mMaxThreads; }
  public void setMaxThreads(int pMaxThreads) { mMaxThreads = pMaxThreads; }

  //-------------------------------------
  /** Makes a new thread of the pool */
  protected abstract ThreadDispatcherThread createDispatcherThread();

  //-------------------------------------
  /**
   * Queues the job; a new thread is started while the pool is smaller than
   * mMaxThreads and more jobs wait than there are threads.
   */
  public void dispatchJob(ThreadDispatcherJob pJob)
  {
    synchronized (this) {
      // Counted before the job is queued, so mPending already includes the job by the time a
      // thread can call jobDone for it.
      mPending++;
      // Math.max keeps one thread even when mMaxThreads is 0 or less. With mMaxThreads 3, one
      // thread and two pending jobs, a second thread starts.
      if (mThreads.size() < Math.max(1, mMaxThreads) && mPending > mThreads.size()) {
        ThreadDispatcherThread thread = createDispatcherThread();
        mThreads.add(thread);
        thread.start();
      }
    }
    mRequestQueue.put(pJob);
  }

  //-------------------------------------
  /** Runs the job, in a transaction when transactions are used */
  void runJob(ThreadDispatcherJob pJob) throws Exception
  {
    // Without transactions, an exception thrown by invoke goes straight back to the pool thread.
    if (!mUseTransactions || mTransactionManager == null) {
      pJob.invoke();
      return;
    }
    mTransactionManager.begin();
    boolean ok = false;
    try {
      pJob.invoke();
      // A job that kept a failure instead of throwing also counts as failed, so its work is rolled
      // back.
      ok = pJob.getThrowable() == null;
    }
    finally {
      // Only an active transaction is committed; any other state is rolled back unless no
      // transaction is left. When invoke throws, ok stays false and the exception passes on after
      // the rollback.
      if (ok && mTransactionManager.getStatus() == Status.STATUS_ACTIVE)
        mTransactionManager.commit();
      else if (mTransactionManager.getStatus() != Status.STATUS_NO_TRANSACTION)
        mTransactionManager.rollback();
    }
  }

  //-------------------------------------
  synchronized void jobDone(ThreadDispatcherJob pJob)
  {
    mPending--;
    mFinished.add(pJob);
    notifyAll();
  }

  //-------------------------------------
  boolean isShutDown() { return mShutDown; }

  //-------------------------------------
  /**
   * Goes through the finished jobs (with pUntilAllProcessed, waits for all
   * dispatched jobs to finish first) and returns the first failure among
   * them, or null.
   */
  public Throwable processResults(boolean pUntilAllProcessed)
  {
    List<ThreadDispatcherJob> finished;
    synchronized (this) {
      // Waits in one-second slices and is woken early by jobDone's notifyAll. An interrupt keeps
      // the flag set and stops the wait, so only the jobs finished so far are reported.
      while (pUntilAllProcessed && mPending > 0) {
        try {
          wait(1000);
        }
        catch (InterruptedException exc) {
          Thread.currentThread().interrupt();
          break;
        }
      }
      // The list is copied and cleared under the lock, so each finished job is reported once.
      finished = new ArrayList<ThreadDispatcherJob>(mFinished);
      mFinished.clear();
    }
    Throwable first = null;
    for (ThreadDispatcherJob job : finished) {
      Throwable t = job.getThrowable();
      // Only the first failure is returned. The rest are logged when a logger with error logging
      // exists, and are otherwise dropped.
      if (t != null && first == null)
        first = t;
      else if (t != null && mLogger != null && mLogger.isLoggingError())
        mLogger.logError("Job " + job + " failed", t);
    }
    return first;
  }

  //-------------------------------------
  /** Stops the threads once they finish their current jobs */
  public synchronized void shutDown()
  {
    // A thread stops at its next check of the flag, after any job it is running; jobs still in the
    // queue are not taken.
    mShutDown = true;
    notifyAll();
  }
}
