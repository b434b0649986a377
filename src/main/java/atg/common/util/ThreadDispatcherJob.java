/*
 * The running thread stores any Throwable that escapes invoke in mUncaught, and getThrowable
 * reports it.
 */
package atg.common.util;

/**
 * A unit of work that a ThreadDispatcher runs on one of its threads.
 * invoke should keep any failure (see getThrowable) rather than throw it.
 */
public abstract class ThreadDispatcherJob
{
  //-------------------------------------
  /** A failure thrown out of invoke, kept by the thread that ran it */
  Throwable mUncaught;

  //-------------------------------------
  /** Does the work */
  public abstract void invoke();

  //-------------------------------------
  /** The failure of the job, or null */
  public Throwable getThrowable()
  {
    // runJob and processResults read failure only through this method, so a subclass that
    // overrides it can report a failure kept inside invoke.
    return mUncaught;
  }
}
