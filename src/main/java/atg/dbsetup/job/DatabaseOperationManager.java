/*
 * Does all JDBC work for database jobs. Each public method takes a fresh connection from the
 * datasource, commits when auto-commit is off, and closes the connection in finally. The history
 * methods build table names through table() and probe for the table with historyTableExists before
 * creating or reading it. addTaskToHistory stamps each row with the current time, which
 * getHistoryTasks sorts on, and executeSqlFile splits a file with the given SQLProcessor and runs
 * the pieces through an anonymous DatabaseOperation.
 */
package atg.dbsetup.job;

import atg.dbsetup.database.DatabaseOperation;
import atg.dbsetup.database.SQLProcessor;
import atg.nucleus.logging.ApplicationLogging;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;
import javax.transaction.TransactionManager;

/**
 * Runs SQL files against a datasource, split by the database's SQL processor, and keeps the
 * history of the tasks run in the table DAS_DB_HISTORY (job id, module, resource, undo resource,
 * time).
 */
public class DatabaseOperationManager {

  /** The name of the history table */
  public static final String HISTORY_TABLE = "DAS_DB_HISTORY";

  private TransactionManager mTransactionManager;

  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  private String table(String pSchemaName) {
    // A null or empty schema leaves the name unqualified; schema "core" gives
    // "core.DAS_DB_HISTORY".
    return (pSchemaName == null || pSchemaName.length() == 0) ? HISTORY_TABLE : pSchemaName + "." + HISTORY_TABLE;
  }

  /**
   * Creates the history table when it does not exist.
   */
  public void ensureHistoryTable(DataSource pDataSource, String pDatabaseType, String pSchemaName) throws SQLException {
    Connection c = pDataSource.getConnection();
    try {
      // The probe and the CREATE TABLE share one connection, so the rollback after a failed probe
      // clears its transaction before the DDL runs.
      if (historyTableExists(c, pSchemaName))
        return;
      Statement s = c.createStatement();
      try {
        s.executeUpdate("CREATE TABLE " + table(pSchemaName) + " (JOB_ID VARCHAR(40) NOT NULL, MODULE_NAME VARCHAR(254) NOT NULL,"
            + " RESOURCE_NAME VARCHAR(254) NOT NULL, UNDO_RESOURCE_NAME VARCHAR(254), OPERATION_TYPE VARCHAR(20), RUN_TIME BIGINT)");
      } finally {
        s.close();
      }
      if (!c.getAutoCommit())
        c.commit();
    } finally {
      c.close();
    }
  }

  private boolean historyTableExists(Connection pConnection, String pSchemaName) {
    try {
      Statement s = pConnection.createStatement();
      try {
        // Any SQLException counts as a missing table, whether the table is absent, the schema is
        // wrong or the query fails for another reason.
        s.executeQuery("SELECT COUNT(*) FROM " + table(pSchemaName)).close();
        return true;
      } finally {
        s.close();
      }
    } catch (SQLException e) {
      try {
        // Rolls back only outside auto-commit, so the failed probe leaves nothing pending for the
        // next statement on this connection. A failing rollback is ignored and the answer is still
        // false.
        if (!pConnection.getAutoCommit())
          pConnection.rollback();
      } catch (SQLException e2) {
      }
      return false;
    }
  }

  public void addTaskToHistory(DataSource pDataSource, String pSchemaName, String pJobId, DatabaseTask pTask) throws SQLException {
    Connection c = pDataSource.getConnection();
    try {
      PreparedStatement ps = c.prepareStatement("INSERT INTO " + table(pSchemaName)
          + " (JOB_ID, MODULE_NAME, RESOURCE_NAME, UNDO_RESOURCE_NAME, OPERATION_TYPE, RUN_TIME) VALUES (?, ?, ?, ?, ?, ?)");
      try {
        ps.setString(1, pJobId);
        ps.setString(2, pTask.getModuleName());
        ps.setString(3, pTask.getResourceName());
        ps.setString(4, pTask.getUndoResourceName());
        ps.setString(5, pTask.getOperationType());
        // RUN_TIME is the time of insertion, not the job's start time; tasks recorded within the
        // same millisecond tie in the ORDER BY of getHistoryTasks.
        ps.setLong(6, System.currentTimeMillis());
        ps.executeUpdate();
      } finally {
        ps.close();
      }
      if (!c.getAutoCommit())
        c.commit();
    } finally {
      c.close();
    }
  }

  public void removeTaskFromHistory(DataSource pDataSource, String pSchemaName, DatabaseTask pTask) throws SQLException {
    Connection c = pDataSource.getConnection();
    try {
      // Deletes every row for the module and resource, whatever its job id or operation type.
      PreparedStatement ps = c.prepareStatement("DELETE FROM " + table(pSchemaName) + " WHERE MODULE_NAME = ? AND RESOURCE_NAME = ?");
      try {
        ps.setString(1, pTask.getModuleName());
        ps.setString(2, pTask.getResourceName());
        ps.executeUpdate();
      } finally {
        ps.close();
      }
      if (!c.getAutoCommit())
        c.commit();
    } finally {
      c.close();
    }
  }

  /**
   * Removes the data imports and repository loads of the module from the history, once the
   * tables they filled are dropped.
   */
  public void removeImportsFromHistory(DataSource pDataSource, String pSchemaName, String pModuleName) throws SQLException {
    Connection c = pDataSource.getConnection();
    try {
      // Only the two import types are passed as parameters, so rows of type sql or sqlundo for the
      // module stay.
      PreparedStatement ps = c.prepareStatement("DELETE FROM " + table(pSchemaName)
          + " WHERE MODULE_NAME = ? AND OPERATION_TYPE IN (?, ?)");
      try {
        ps.setString(1, pModuleName);
        ps.setString(2, DatabaseTask.DBSETUP_TEMPLATE_TASK);
        ps.setString(3, DatabaseTask.DBSETUP_LOADER_TASK);
        ps.executeUpdate();
      } finally {
        ps.close();
      }
      if (!c.getAutoCommit())
        c.commit();
    } finally {
      c.close();
    }
  }

  /**
   * @return the tasks recorded in the history, newest first, as undo tasks; empty when there is no
   * history table
   */
  public List<DatabaseTask> getHistoryTasks(DataSource pDataSource, String pSchemaName) throws SQLException {
    List<DatabaseTask> tasks = new ArrayList<DatabaseTask>();
    Connection c = pDataSource.getConnection();
    try {
      // A missing table yields an empty list instead of an error, so a fresh database reports no
      // history.
      if (!historyTableExists(c, pSchemaName))
        return tasks;
      Statement s = c.createStatement();
      try {
        ResultSet rs = s.executeQuery("SELECT MODULE_NAME, RESOURCE_NAME, UNDO_RESOURCE_NAME, OPERATION_TYPE FROM "
            + table(pSchemaName) + " ORDER BY RUN_TIME DESC");
        while (rs.next()) {
          // Column 4, the operation type, goes into the constructor and column 3 becomes the undo
          // resource, so each task keeps its recorded operation type.
          DatabaseTask task = new DatabaseTask(rs.getString(1), rs.getString(2), rs.getString(4));
          task.setUndoResourceName(rs.getString(3));
          task.setPreviouslyRun(true);
          tasks.add(task);
        }
        rs.close();
      } finally {
        s.close();
      }
    } finally {
      c.close();
    }
    return tasks;
  }

  /**
   * Runs the statements that the database's SQL processor splits the SQL file into, as one
   * operation on a connection of the datasource, and commits them.
   */
  public void executeSqlFile(DataSource pDataSource, File pFile, SQLProcessor pProcessor, ApplicationLogging pLogging)
      throws IOException, SQLException {
    // The whole file is read as UTF-8 and split before any connection is taken, so an unreadable
    // file never opens one.
    final String[] statements = pProcessor.processSQL(new String(Files.readAllBytes(pFile.toPath()), StandardCharsets.UTF_8));
    DatabaseOperation operation = new DatabaseOperation() {
      public void performOperation(Connection pConnection, ApplicationLogging pLog, boolean pThrowException)
          throws SQLException {
        Statement s = pConnection.createStatement();
        try {
          for (int i = 0; statements != null && i < statements.length; i++) {
            try {
              s.execute(statements[i]);
            } catch (SQLException e) {
              if (pLog != null && pLog.isLoggingError())
                pLog.logError("Cannot run " + statements[i], e);
              // Called with true below, so the first failing statement is logged, rethrown and
              // ends the loop; later statements never run and the commit is skipped. Under
              // auto-commit, the statements that ran before the failure stay applied.
              if (pThrowException)
                throw e;
            }
          }
        } finally {
          s.close();
        }
      }
    };
    Connection c = pDataSource.getConnection();
    try {
      operation.performOperation(c, pLogging, true);
      if (!c.getAutoCommit())
        c.commit();
    } finally {
      c.close();
    }
  }
}
