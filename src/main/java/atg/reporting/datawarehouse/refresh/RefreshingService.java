/*
 * Runs one JDBC callable statement against a data source to refresh a named aggregate. refresh
 * takes a connection, prepares the subclass's getSQL text, lets preExecuteStatement bind
 * parameters, executes, then lets postExecuteStatement read results. Any SQLException from those
 * steps becomes a RefreshException, while failures during closing are only logged.
 */
package atg.reporting.datawarehouse.refresh;

import atg.nucleus.GenericService;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public abstract class RefreshingService extends GenericService implements Refreshable {
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/refresh/RefreshingService.java#2 $$Change: 791340 $";

  /**
   * Fixed at construction; refresh gets a new connection from it on every call.
   */
  private final DataSource mDataSource;

  private String mAggregateName;

  public DataSource getDataSource() {
    return mDataSource;
  }

  public String getAggregateName() {
    return mAggregateName;
  }

  public void setAggregateName(String pAggregateName) {
    mAggregateName = pAggregateName;
  }

  public RefreshingService(DataSource pDataSource) {
    mDataSource = pDataSource;
  }

  public void refresh() throws RefreshException {
    Connection connection = null;
    CallableStatement statement = null;
    try {
      connection = getDataSource().getConnection();
      statement = connection.prepareCall(getSQL());
      preExecuteStatement(statement);
      statement.execute();
      postExecuteStatement(statement);
    } catch (SQLException sqle) {
      // The SQLException becomes the cause, so callers handle one checked exception type.
      throw new RefreshException(sqle);
    } finally {
      // The statement is closed before its connection, and each close is tried even if the other
      // fails.
      if (statement != null) {
        try {
          statement.close();
        } catch (SQLException sqle) {
          if(isLoggingError())
            logError(sqle);
        }
      }
      if (connection != null) {
        try {
          connection.close();
        } catch (SQLException sqle) {
          if(isLoggingError())
            logError(sqle);
        }
      }
    }
  }

  /** Return SQL to execute */
  protected abstract String getSQL();

  /** Fill SQL parameter values. */
  protected void preExecuteStatement(CallableStatement pStatement) throws SQLException {
  }

  /** Called after the statement has been executed. */
  protected void postExecuteStatement(CallableStatement pStatement) throws SQLException {
  }
}
