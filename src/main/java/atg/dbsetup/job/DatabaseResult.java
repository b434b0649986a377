/*
 * Tracks one task through a run. Its state moves among the four constants, starting at pending,
 * and start and end times plus the error of a failed task are kept alongside it.
 */
package atg.dbsetup.job;

/**
 * The state of one task of a job.
 */
public class DatabaseResult {

  public static final String DBSETUP_TASK_PENDING = "pending";
  public static final String DBSETUP_TASK_RUNNING = "running";
  public static final String DBSETUP_TASK_SUCCESS = "success";
  public static final String DBSETUP_TASK_ERROR = "error";

  private final DatabaseTask mDatabaseTask;
  /**
   * Volatile, so a thread polling the job sees state changes made by the job thread; the times and
   * the error carry no such guarantee.
   */
  private volatile String mState = DBSETUP_TASK_PENDING;
  private long mStartTime;
  private long mEndTime;
  private Throwable mError;

  public DatabaseResult(DatabaseTask pDatabaseTask) {
    mDatabaseTask = pDatabaseTask;
  }

  public DatabaseTask getDatabaseTask() { return mDatabaseTask; }

  public String getState() { return mState; }
  public void setState(String pState) { mState = pState; }

  public long getStartTime() { return mStartTime; }
  public void setStartTime(long pStartTime) { mStartTime = pStartTime; }

  public long getEndTime() { return mEndTime; }
  public void setEndTime(long pEndTime) { mEndTime = pEndTime; }

  public Throwable getError() { return mError; }
  public void setError(Throwable pError) { mError = pError; }

  public String toString() {
    return mDatabaseTask + "=" + mState;
  }
}
