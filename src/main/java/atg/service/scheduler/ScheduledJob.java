/*
 * Holds a job's settings for a scheduler: its name, source, schedule, task and threading choice.
 * The fields set by the constructor have only getters. mJobId and mLastRunTime are
 * package-private, so only classes in this package can set them.
 */
package atg.service.scheduler;

/**
 * A job of the Scheduler: a task run on a schedule, in the thread its thread
 * method names.
 */
public class ScheduledJob {

  /** The task runs in the scheduler's own thread. */
  public static final int SCHEDULER_THREAD = 1;
  /** The task runs in a new thread each time. */
  public static final int SEPARATE_THREAD = 2;
  /** The task runs in a thread of its own, reused each time; runs do not overlap. */
  public static final int REUSED_THREAD = 3;

  private String mJobName;
  private String mJobDescription;
  private String mSourceName;
  private Schedule mSchedule;
  private Schedulable mSchedulable;
  private int mThreadMethod;
  private boolean mTransactional;
  /**
   * -1 until an id is assigned; toString shows it.
   */
  int mJobId = -1;
  /**
   * 0 until the first run, which matches the "not run yet" value that Schedule.getNextJobTime
   * takes as its last job time.
   */
  long mLastRunTime;

  public ScheduledJob(String pJobName, String pJobDescription, String pSourceName, Schedule pSchedule,
                      Schedulable pSchedulable, int pThreadMethod) {
    // The short form makes a job that does not ask for a transaction of its own.
    this(pJobName, pJobDescription, pSourceName, pSchedule, pSchedulable, pThreadMethod, false);
  }

  /**
   * @param pTransactional whether the task is to run in a transaction of its own
   */
  public ScheduledJob(String pJobName, String pJobDescription, String pSourceName, Schedule pSchedule,
                      Schedulable pSchedulable, int pThreadMethod, boolean pTransactional) {
    mJobName = pJobName;
    mJobDescription = pJobDescription;
    mSourceName = pSourceName;
    mSchedule = pSchedule;
    mSchedulable = pSchedulable;
    mThreadMethod = pThreadMethod;
    mTransactional = pTransactional;
  }

  public String getJobName() {
    return mJobName;
  }

  public String getJobDescription() {
    return mJobDescription;
  }

  /** @return the name of the component that added the job */
  public String getSourceName() {
    return mSourceName;
  }

  public Schedule getSchedule() {
    return mSchedule;
  }

  public Schedulable getSchedulable() {
    return mSchedulable;
  }

  public int getThreadMethod() {
    return mThreadMethod;
  }

  public boolean isTransactional() {
    return mTransactional;
  }

  /** @return the id the scheduler gave the job, or -1 */
  public int getJobId() {
    return mJobId;
  }

  /** @return when the task last started, or 0 */
  public long getLastRunTime() {
    return mLastRunTime;
  }

  public String toString() {
    // A null schedule prints as an empty string instead of failing.
    return "ScheduledJob[" + mJobId + " " + mJobName + " " + ((mSchedule == null) ? "" : mSchedule.scheduleString()) + "]";
  }
}
