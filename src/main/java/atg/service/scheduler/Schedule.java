package atg.service.scheduler;

/**
 * When a scheduled job runs.
 */
public interface Schedule {

  /**
   * @param pLastJobTime when the job last ran, or 0 if it has not
   * @param pCurrentTime now
   * @return when the job runs next, or -1 if it runs no more
   */
  public long getNextJobTime(long pLastJobTime, long pCurrentTime);

  /**
   * @return when the job runs next after the time, or -1 if it runs no more
   */
  public long getNextJobTime(long pCurrentTime);

  /** @return the schedule in the form its editor reads, for example "every 5 minutes" */
  public String scheduleString();
}
