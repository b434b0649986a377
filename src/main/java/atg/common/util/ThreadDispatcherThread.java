/*
 * run loops until the dispatcher's shutdown flag is set, taking one job at a time from the shared
 * queue. Each job's outcome goes back through jobDone, whether the job succeeded or failed.
 */
package atg.common.util;

import atg.core.exception.TimeoutException;

/**
 * A thread of a ThreadDispatcher's pool: it takes jobs from the
 * dispatcher's queue, runs them (in a transaction when the dispatcher has
 * a transaction manager) and hands them back as results, until the
 * dispatcher shuts it down.
 */
public class ThreadDispatcherThread extends Thread
{
  //-------------------------------------
  protected ThreadDispatcher mDispatcher;

  //-------------------------------------
  public ThreadDispatcherThread(ThreadDispatcher pDispatcher, String pThreadName)
  {
    super(pThreadName);
    mDispatcher = pDispatcher;
    // A daemon thread does not keep the JVM from exiting.
    setDaemon(true);
  }

  //-------------------------------------
  public ThreadDispatcher getDispatcher() { return mDispatcher; }

  //-------------------------------------
  public void run()
  {
    while (!mDispatcher.isShutDown()) {
      Object o;
      try {
        o = mDispatcher.mRequestQueue.get(1000);
      }
      catch (TimeoutException exc) {
        // A timed-out wait just goes back to check the shutdown flag.
        continue;
      }
      if (!(o instanceof ThreadDispatcherJob))
        continue;
      ThreadDispatcherJob job = (ThreadDispatcherJob) o;
      try {
        mDispatcher.runJob(job);
      }
      catch (Throwable t) {
        // Any failure, including one from commit or rollback, is kept on the job for
        // processResults.
        job.mUncaught = t;
      }
      finally {
        // Always reached, so mPending drops for every job taken.
        mDispatcher.jobDone(job);
      }
    }
  }
}
