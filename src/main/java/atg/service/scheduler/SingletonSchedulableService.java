package atg.service.scheduler;

/**
 * A schedulable service whose task never runs twice at once: a run that comes
 * while the previous one is still going is skipped.
 */
public abstract class SingletonSchedulableService extends SchedulableService {

  private boolean mRunning;

  public final void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
    synchronized (this) {
      if (mRunning) {
        if (isLoggingDebug())
          logDebug("Skipping " + pJob.getJobName() + ": the previous run has not finished");
        return;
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
    }
  }

  /** Runs the task. */
  public abstract void doScheduledTask(Scheduler pScheduler, ScheduledJob pJob);
}
