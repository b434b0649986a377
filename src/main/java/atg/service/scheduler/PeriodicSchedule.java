/*
 * Repeating or one-shot schedule given by a period in milliseconds. ScheduleEditor builds it with
 * the text it parsed, which scheduleString then returns unchanged.
 */
package atg.service.scheduler;

/**
 * Runs a job every period ("every 30 seconds"), the first time one period after
 * the job is added; or once, one period after it is added ("in 30 seconds").
 */
public class PeriodicSchedule implements Schedule, java.io.Serializable {

  private long mPeriod;
  private boolean mOnce;
  private String mText;

  /**
   * @param pPeriod the period in milliseconds
   * @param pOnce true to run the job only once
   */
  public PeriodicSchedule(long pPeriod, boolean pOnce) {
    if (pPeriod <= 0)
      throw new IllegalArgumentException("The period of a schedule must be positive: " + pPeriod);
    mPeriod = pPeriod;
    mOnce = pOnce;
  }

  PeriodicSchedule(long pPeriod, boolean pOnce, String pText) {
    this(pPeriod, pOnce);
    mText = pText;
  }

  public long getPeriod() {
    return mPeriod;
  }

  public long getNextJobTime(long pLastJobTime, long pCurrentTime) {
    // After a run, a one-shot schedule ends, and a repeating one runs one period after the last
    // run, or now if that moment has passed. Example: period 30000, last 100000 and now 200000
    // give 200000.
    if (pLastJobTime > 0)
      return mOnce ? -1 : Math.max(pLastJobTime + mPeriod, pCurrentTime);
    return pCurrentTime + mPeriod;
  }

  public long getNextJobTime(long pCurrentTime) {
    return pCurrentTime + mPeriod;
  }

  public String scheduleString() {
    // Without text, the period is shown in whole seconds, so 1500 ms prints as "every 1 seconds".
    return (mText != null) ? mText : ((mOnce ? "in " : "every ") + (mPeriod / 1000) + " seconds");
  }

  public String toString() {
    return scheduleString();
  }
}
