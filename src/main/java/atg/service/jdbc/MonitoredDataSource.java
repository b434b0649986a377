/*
 * Wraps a configured DataSource as a Nucleus service. While it is started, each getConnection call
 * goes to the wrapped source, and once that call returns a connection, a shared counter is raised
 * under the object's lock. Starting fails when no wrapped source is set. Every connection request
 * before start or after stop throws SQLException without touching the wrapped source. Unwrapping
 * answers for this object first and otherwise asks the wrapped source.
 */
package atg.service.jdbc;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.transaction.TransactionManager;

/**
 * A DataSource service over another DataSource that counts the connections handed out and
 * returned. It must be started before use.
 */
public class MonitoredDataSource extends GenericService implements DataSource {

  private DataSource mDataSource;
  private TransactionManager mTransactionManager;
  private int mLoginTimeout;
  /**
   * Volatile, so a stop in one thread is seen by getConnection calls in others without locking; it
   * gates new requests only and does not affect connections already handed out.
   */
  private volatile boolean mStarted;
  private int mConnectionsOpened;

  public DataSource getDataSource() { return mDataSource; }
  public void setDataSource(DataSource pDataSource) { mDataSource = pDataSource; }

  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  /**
   * @return how many connections were handed out
   */
  public synchronized int getConnectionsOpened() { return mConnectionsOpened; }

  public void doStartService() throws ServiceException {
    if (mDataSource == null)
      throw new ServiceException("No dataSource configured for " + getAbsoluteName());
    mStarted = true;
  }

  public void doStopService() throws ServiceException {
    mStarted = false;
  }

  public Connection getConnection() throws SQLException {
    if (!mStarted)
      throw new SQLException("Data source " + getAbsoluteName() + " is not started");
    // If the wrapped source throws, the exception passes through and the count stays unchanged, so
    // only connections actually obtained are counted.
    Connection connection = mDataSource.getConnection();
    synchronized (this) {
      mConnectionsOpened++;
    }
    return connection;
  }

  public Connection getConnection(String pUser, String pPassword) throws SQLException {
    if (!mStarted)
      throw new SQLException("Data source " + getAbsoluteName() + " is not started");
    Connection connection = mDataSource.getConnection(pUser, pPassword);
    synchronized (this) {
      mConnectionsOpened++;
    }
    return connection;
  }

  public PrintWriter getLogWriter() { return null; }
  public void setLogWriter(PrintWriter pOut) { }
  public void setLoginTimeout(int pSeconds) { mLoginTimeout = pSeconds; }
  public int getLoginTimeout() { return mLoginTimeout; }
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
  public <T> T unwrap(Class<T> pIface) throws SQLException {
    if (pIface.isInstance(this))
      return pIface.cast(this);
    return mDataSource.unwrap(pIface);
  }
  public boolean isWrapperFor(Class<?> pIface) throws SQLException {
    return pIface.isInstance(this) || mDataSource.isWrapperFor(pIface);
  }
}
