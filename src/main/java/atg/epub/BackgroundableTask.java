/*
 * Wraps one named unit of work as a Runnable whose status moves from queued to running to done or
 * failed, keeping the failure's cause. The backgrounding service files the task under its name.
 */
package atg.epub;

/**
 * Work on a project that runs in a background thread of the
 * {@link PublishingBackgroundingService}, found again by its name while and after it runs.
 */
public abstract class BackgroundableTask implements Runnable
{
  public static final String STATUS_QUEUED = "queued";
  public static final String STATUS_RUNNING = "running";
  public static final String STATUS_DONE = "done";
  public static final String STATUS_FAILED = "failed";

  String mName;
  /**
   * These fields are volatile, so a thread polling the task sees the worker thread's updates.
   */
  volatile String mStatus = STATUS_QUEUED;
  volatile Throwable mException;

  protected BackgroundableTask(String pName) {
    mName = pName;
  }

  public String getName() { return mName; }

  public String getStatus() { return mStatus; }

  public boolean isDone() { return STATUS_DONE.equals(mStatus) || STATUS_FAILED.equals(mStatus); }

  /** What made the task fail, or null */
  public Throwable getException() { return mException; }

  /** The work of the task */
  protected abstract void doTask() throws Exception;

  public void run() {
    mStatus = STATUS_RUNNING;
    try {
      doTask();
      mStatus = STATUS_DONE;
    }
    catch (Throwable t) {
      // Every throwable, errors included, is recorded instead of propagated; the cause is set
      // before the status, so a reader that sees failed also finds the cause.
      mException = t;
      mStatus = STATUS_FAILED;
    }
  }

  public String toString() { return "task[" + mName + "," + mStatus + "]"; }
}
