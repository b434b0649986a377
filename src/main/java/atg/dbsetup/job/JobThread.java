/*
 * Runs a job's database tasks in sequence on its own thread. The constructor pairs each task with
 * a DatabaseResult at the same index. run() walks those results in order: it executes each task's
 * SQL file through the manager's DatabaseOperationManager and then, if history saving is on,
 * updates the history table. Other threads can poll getJobState(), getDatabaseResults() and
 * getError() while it runs.
 */
package atg.dbsetup.job;

import atg.dbsetup.database.SQLProcessor;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * A thread that runs the tasks of a job one after the other against a datasource, each SQL file
 * split into statements by the SQL processor of the database. When a task fails, the job goes on
 * with the next one and ends with errors. Successful tasks are recorded in the history table when
 * asked to.
 */
public class JobThread extends Thread {

  public static final String DBSETUP_JOB_PENDING = "pending";
  public static final String DBSETUP_JOB_RUNNING = "running";
  public static final String DBSETUP_JOB_RUNNING_WITH_ERRORS = "runningWithErrors";
  public static final String DBSETUP_JOB_COMPLETE = "complete";
  public static final String DBSETUP_JOB_COMPLETE_WITH_ERRORS = "completeWithErrors";

  private final String mJobId;
  private final DatabaseJobManager mManager;
  private final DataSource mDataSource;
  private final String mSchemaName;
  private final boolean mSaveHistory;
  private final SQLProcessor mSQLProcessor;
  private final DatabaseTask[] mDatabaseTasks;
  private final DatabaseResult[] mDatabaseResults;
  /**
   * Volatile so that threads polling getJobState() see each change made in run(); the constructor
   * already moves it from pending to running before the thread starts.
   */
  private volatile String mJobState = DBSETUP_JOB_PENDING;
  private final List<Throwable> mErrors = new ArrayList<Throwable>();

  JobThread(String pJobId, DatabaseJobManager pManager, DataSource pDataSource, String pSchemaName,
            boolean pSaveHistory, SQLProcessor pSQLProcessor, DatabaseTask[] pTasks) {
    super("DatabaseJob-" + pJobId);
    mJobId = pJobId;
    mManager = pManager;
    mDataSource = pDataSource;
    mSchemaName = pSchemaName;
    mSaveHistory = pSaveHistory;
    mSQLProcessor = pSQLProcessor;
    mDatabaseTasks = pTasks;
    // One result per task, at the same index; with no tasks, run() ends at once in the complete
    // state.
    mDatabaseResults = new DatabaseResult[pTasks.length];
    for (int i = 0; i < pTasks.length; i++) {
      mDatabaseResults[i] = new DatabaseResult(pTasks[i]);
    }
    mJobState = DBSETUP_JOB_RUNNING;
  }

  public String getJobId() { return mJobId; }
  public String getJobState() { return mJobState; }
  public DatabaseTask[] getDatabaseTasks() { return mDatabaseTasks; }
  public DatabaseResult[] getDatabaseResults() { return mDatabaseResults; }

  /**
   * @return the first error of the job, or null
   */
  public synchronized Throwable getError() {
    return mErrors.isEmpty() ? null : mErrors.get(0);
  }

  public void run() {
    DatabaseOperationManager ops = mManager.getDatabaseOperationManager();
    for (DatabaseResult result : mDatabaseResults) {
      DatabaseTask task = result.getDatabaseTask();
      result.setStartTime(System.currentTimeMillis());
      result.setState(DatabaseResult.DBSETUP_TASK_RUNNING);
      try {
        // Undo tasks run the task's undo resource and every other operation type its normal
        // resource; both are looked up in the task's module.
        String resource = DatabaseTask.DBSETUP_SQL_UNDO_TASK.equals(task.getOperationType())
            ? task.getUndoResourceName() : task.getResourceName();
        ops.executeSqlFile(mDataSource, mManager.getModuleManager().getResourceFile(task.getModuleName(), resource),
            mSQLProcessor, mManager);
        if (mSaveHistory) {
          ops.ensureHistoryTable(mDataSource, null, mSchemaName);
          // An undo drops the task and its module's imports from history, while any other task is
          // added under this job's id; history is only touched after the SQL ran without an
          // exception.
          if (DatabaseTask.DBSETUP_SQL_UNDO_TASK.equals(task.getOperationType())) {
            ops.removeTaskFromHistory(mDataSource, mSchemaName, task);
            ops.removeImportsFromHistory(mDataSource, mSchemaName, task.getModuleName());
          }
          else
            ops.addTaskToHistory(mDataSource, mSchemaName, mJobId, task);
        }
        result.setState(DatabaseResult.DBSETUP_TASK_SUCCESS);
      } catch (Exception e) {
        result.setError(e);
        result.setState(DatabaseResult.DBSETUP_TASK_ERROR);
        // The error list is shared with getError(), which other threads call, so both use this
        // thread's lock.
        synchronized (this) {
          mErrors.add(e);
        }
        mJobState = DBSETUP_JOB_RUNNING_WITH_ERRORS;
        if (mManager.isLoggingError())
          mManager.logError("Database task " + task + " failed", e);
      }
      result.setEndTime(System.currentTimeMillis());
    }
    mJobState = (getError() == null) ? DBSETUP_JOB_COMPLETE : DBSETUP_JOB_COMPLETE_WITH_ERRORS;
  }
}
