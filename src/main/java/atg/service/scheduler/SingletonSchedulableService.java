/*
 * Wraps doScheduledTask so that a run overlapping the previous run of this instance, or of any
 * instance with the same lock name, is skipped rather than queued. The checks and claims happen
 * under this instance's monitor, with the shared set's monitor nested inside. The finally block
 * releases both even when the task throws.
 */
package atg.service.scheduler;

/**
 * A schedulable service whose task never runs twice at once: a run that comes
 * while the previous one is still going is skipped.
 */
public abstract class SingletonSchedulableService extends SchedulableService {

  private boolean mRunning;

  /** the lock names of the tasks running now */
  private static final java.util.Set<String> sRunningLocks = new java.util.HashSet<String>();

  private String mLockName;

  /** The name of the lock held while the task runs: services with the same lock name never run at once */
  public String getLockName() { return mLockName; }
  public void setLockName(String pLockName) { mLockName = pLockName; }

  public final void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
    // Read once so the same name is added and later removed, even if setLockName is called
    // meanwhile.
    String lockName = getLockName();
    synchronized (this) {
      if (mRunning) {
        if (isLoggingDebug())
          logDebug("Skipping " + pJob.getJobName() + ": the previous run has not finished");
        return;
      }
      if (lockName != null) {
        synchronized (sRunningLocks) {
          // When the name is already held, mRunning stays false, so the next scheduled run tries
          // again.
          if (!sRunningLocks.add(lockName)) {
            if (isLoggingDebug())
              logDebug("Skipping " + pJob.getJobName() + ": lock " + lockName + " is held");
            return;
          }
        }
      }
      mRunning = true;
    }
    try {
      doScheduledTask(pScheduler, pJob);
    }
    finally {
      synchronized (this) {
        mRunning = false;
      }
      if (lockName != null) {
        synchronized (sRunningLocks) {
          sRunningLocks.remove(lockName);
        }
      }
    }
  }

  /** Runs the task. */
  public abstract void doScheduledTask(Scheduler pScheduler, ScheduledJob pJob);
}
