package atg.service.scheduler;

/**
 * What a scheduled job runs.
 */
public interface Schedulable {

  /** Runs the job's task. */
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob);
}
