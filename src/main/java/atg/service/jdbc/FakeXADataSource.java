/*
 * Lets code that expects an XADataSource use an ordinary DataSource. Plain connection requests go
 * straight to the wrapped source. Each XA connection request opens a new plain connection and
 * wraps it in an object that is both the XA connection and its own XAResource, mapping start,
 * commit and rollback onto the connection's local transaction.
 */
package atg.service.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.ConnectionEventListener;
import javax.sql.DataSource;
import javax.sql.StatementEventListener;
import javax.sql.XAConnection;
import javax.sql.XADataSource;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Presents a plain DataSource as an XADataSource. Its XA connections wrap a plain connection whose
 * XAResource commits or rolls back the connection at the end of the (one-phase) transaction.
 */
public class FakeXADataSource implements XADataSource, DataSource {

  private DataSource mDataSource;
  private int mLoginTimeout;

  public DataSource getDataSource() { return mDataSource; }
  public void setDataSource(DataSource pDataSource) { mDataSource = pDataSource; }

  public Connection getConnection() throws SQLException {
    return mDataSource.getConnection();
  }

  public Connection getConnection(String pUser, String pPassword) throws SQLException {
    return mDataSource.getConnection(pUser, pPassword);
  }

  public XAConnection getXAConnection() throws SQLException {
    return new FakeXAConnection(mDataSource.getConnection());
  }

  public XAConnection getXAConnection(String pUser, String pPassword) throws SQLException {
    return new FakeXAConnection(mDataSource.getConnection(pUser, pPassword));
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
    // Interfaces this class does not implement are looked up on the wrapped source.
    return mDataSource.unwrap(pIface);
  }
  public boolean isWrapperFor(Class<?> pIface) throws SQLException {
    return pIface.isInstance(this) || mDataSource.isWrapperFor(pIface);
  }

  /**
   * An XA connection over a plain connection.
   */
  static class FakeXAConnection implements XAConnection, XAResource {
    private final Connection mConnection;
    private int mTimeout;

    FakeXAConnection(Connection pConnection) {
      mConnection = pConnection;
    }

    /**
     * The connection is its own resource, so the transaction manager drives the same object that
     * hands out the connection.
     */
    public XAResource getXAResource() { return this; }
    public Connection getConnection() { return mConnection; }
    /**
     * Closes the wrapped physical connection; no connection events are sent, because listeners are
     * not kept.
     */
    public void close() throws SQLException { mConnection.close(); }
    public void addConnectionEventListener(ConnectionEventListener pListener) { }
    public void removeConnectionEventListener(ConnectionEventListener pListener) { }
    public void addStatementEventListener(StatementEventListener pListener) { }
    public void removeStatementEventListener(StatementEventListener pListener) { }

    public void start(Xid pXid, int pFlags) throws XAException {
      try {
        // Switching off auto-commit makes all work until commit or rollback one local transaction;
        // the Xid and flags are not used.
        mConnection.setAutoCommit(false);
      } catch (SQLException e) {
        throw new XAException(XAException.XAER_RMERR);
      }
    }
    public void end(Xid pXid, int pFlags) { }
    /**
     * Always votes to commit without doing any work, so a failure only shows up at commit.
     */
    public int prepare(Xid pXid) { return XA_OK; }
    public void commit(Xid pXid, boolean pOnePhase) throws XAException {
      try {
        // Commits everything on the connection, whatever the Xid or the one-phase flag.
        mConnection.commit();
      } catch (SQLException e) {
        throw new XAException(XAException.XAER_RMERR);
      }
    }
    public void rollback(Xid pXid) throws XAException {
      try {
        mConnection.rollback();
      } catch (SQLException e) {
        throw new XAException(XAException.XAER_RMERR);
      }
    }
    public void forget(Xid pXid) { }
    /**
     * Nothing is ever reported as in doubt, so there is nothing to recover after a restart.
     */
    public Xid[] recover(int pFlag) { return new Xid[0]; }
    /**
     * Only the same object counts as the same resource, so two connections are never joined into
     * one branch.
     */
    public boolean isSameRM(XAResource pOther) { return pOther == this; }
    public int getTransactionTimeout() { return mTimeout; }
    /**
     * The timeout is stored and reported back, and the call always succeeds by returning true.
     */
    public boolean setTransactionTimeout(int pSeconds) { mTimeout = pSeconds; return true; }
  }
}
