/*
 * Acts as the service front for database setup. startJob picks a SQL processor from the database
 * type, wraps the tasks and that processor in a JobThread, files the thread under its id and
 * starts it. getJobDetails later looks the thread up. The history methods read DAS_DB_HISTORY
 * through the shared DatabaseOperationManager to flag tasks that ran before or to build undo
 * tasks.
 */
package atg.dbsetup.job;

import atg.dbsetup.database.DB2SqlProcessor;
import atg.dbsetup.database.MSSQLSqlProcessor;
import atg.dbsetup.database.MySQLSqlProcessor;
import atg.dbsetup.database.OracleSqlProcessor;
import atg.dbsetup.database.SQLProcessor;
import atg.nucleus.GenericService;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * Starts database jobs (lists of database tasks run on their own thread against a datasource),
 * keeps them by job id, and answers from the history which tasks ran before.
 */
public class DatabaseJobManager extends GenericService {

  private final DatabaseModuleManager mModuleManager = new DatabaseModuleManager();
  private final DatabaseOperationManager mDatabaseOperationManager = new DatabaseOperationManager();
  /**
   * A concurrent map, because jobs are started and looked up from different threads. Entries are
   * never removed, and a second job with the same id replaces the first in the map.
   */
  private final Map<String, JobThread> mJobs = new ConcurrentHashMap<String, JobThread>();

  public DatabaseModuleManager getModuleManager() {
    return mModuleManager;
  }

  public DatabaseOperationManager getDatabaseOperationManager() {
    return mDatabaseOperationManager;
  }

  /**
   * Starts a job on its own thread.
   *
   * @param pJobId the id the job is found by
   * @param pDatasourceName the name of the datasource, for messages
   * @param pDataSource the datasource to run against
   * @param pSchemaName the schema of the history table, or null
   * @param pDatabaseType the database type, which picks the SQL processor of the job
   * @param pSaveHistory whether successful tasks are recorded in the history
   * @param pStopOnError (not used: a failed task does not stop the job)
   * @param pPreview (not used)
   * @param pRunInBackground (not used: jobs always run on their own thread)
   * @param pTasks the tasks, run in order
   * @param pStartTime when the job was asked for
   */
  public void startJob(String pJobId, String pDatasourceName, DataSource pDataSource, String pSchemaName,
                       String pDatabaseType, boolean pSaveHistory, boolean pStopOnError, boolean pPreview,
                       boolean pRunInBackground, DatabaseTask[] pTasks, long pStartTime) {
    SQLProcessor processor = getSQLProcessor(pDatabaseType);
    if (isLoggingInfo())
      logInfo("Starting database job " + pJobId + " with " + pTasks.length + " task(s) on " + pDatasourceName
          + ", split by " + processor.getClass().getName());
    JobThread job = new JobThread(pJobId, this, pDataSource, pSchemaName, pSaveHistory, processor, pTasks);
    // The job is filed before it starts, so getJobDetails finds it from the moment its thread can
    // run.
    mJobs.put(pJobId, job);
    job.start();
  }

  /**
   * @return the SQL processor that splits the SQL files of the database type (oracleoci,
   * oraclethin, mssql, inet, db2, mysql; the plain one for the others)
   */
  public SQLProcessor getSQLProcessor(String pDatabaseType) {
    // Matching ignores case, and a null type becomes empty and gets the plain processor. Any type
    // starting with oracle gets the Oracle processor; the others must match exactly, so "db2zos"
    // falls through to the plain one.
    String type = (pDatabaseType == null) ? "" : pDatabaseType.toLowerCase();
    if (type.startsWith("oracle"))
      return new OracleSqlProcessor();
    if (type.equals("mssql") || type.equals("inet"))
      return new MSSQLSqlProcessor();
    if (type.equals("db2"))
      return new DB2SqlProcessor();
    if (type.equals("mysql"))
      return new MySQLSqlProcessor();
    return new SQLProcessor();
  }

  /**
   * @return the job with the given id, or null
   */
  public JobThread getJobDetails(String pJobId) {
    return mJobs.get(pJobId);
  }

  /**
   * Marks each task that the history shows ran before.
   */
  public void checkTaskCompletion(DataSource pDataSource, String pSchemaName, DatabaseTask[] pTasks) {
    List<DatabaseTask> history;
    try {
      history = mDatabaseOperationManager.getHistoryTasks(pDataSource, pSchemaName);
    } catch (SQLException e) {
      if (isLoggingError())
        logError("Cannot read the database history", e);
      // When the history cannot be read, no task is flagged and the error is only logged.
      return;
    }
    for (DatabaseTask task : pTasks) {
      for (DatabaseTask done : history) {
        // Matching uses module and resource only and ignores operation type, unlike
        // DatabaseTask.equals; a task with no match keeps whatever flag it already had.
        if (same(done.getModuleName(), task.getModuleName()) && same(done.getResourceName(), task.getResourceName())) {
          task.setPreviouslyRun(true);
          break;
        }
      }
    }
  }

  /**
   * @return undo tasks for the tasks in the history that have an undo resource, newest first
   */
  public DatabaseTask[] getAllHistoryUndoTasks(DataSource pDataSource, String pSchemaName) {
    List<DatabaseTask> undo = new java.util.ArrayList<DatabaseTask>();
    try {
      // getHistoryTasks returns its list newest first, so the undo order follows RUN_TIME
      // descending. Each kept task's operation type is overwritten with the undo type.
      for (DatabaseTask task : mDatabaseOperationManager.getHistoryTasks(pDataSource, pSchemaName)) {
        if (task.getUndoResourceName() != null && task.getUndoResourceName().length() > 0) {
          task.setOperationType(DatabaseTask.DBSETUP_SQL_UNDO_TASK);
          undo.add(task);
        }
      }
    } catch (SQLException e) {
      if (isLoggingError())
        logError("Cannot read the database history", e);
    }
    // getHistoryTasks throws before returning any list, so after a failure the array is empty.
    return undo.toArray(new DatabaseTask[undo.size()]);
  }

  private static boolean same(String pA, String pB) {
    return (pA == null) ? pB == null : pA.equals(pB);
  }
}
