/*
 * Opens a fresh, unpooled connection for every request by calling a JDBC driver directly, without
 * DriverManager. The driver instance is created once, on first use, and dropped whenever the
 * driver class name or class loader changes, so the next connection loads it again.
 */
package atg.service.jdbc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * A DataSource that opens a new connection through a JDBC driver for each request. The driver
 * class is loaded through the driver class loader (when one is set), so drivers can come from jars
 * that are not on the class path.
 */
public class BasicDataSource implements DataSource {

  private String mDriver;
  private String mURL;
  private String mUser;
  private String mPassword;
  private String mDatabase;
  private boolean mNeedsSeparateUserInfo;
  private ClassLoader mDriverClassLoader;
  private transient Driver mDriverInstance;
  private int mLoginTimeout;

  public String getDriver() { return mDriver; }
  public void setDriver(String pDriver) { mDriver = pDriver; mDriverInstance = null; }

  public String getURL() { return mURL; }
  public void setURL(String pURL) { mURL = pURL; }

  /** The same property as URL, under the name its callers set it with */
  public String getuRL() { return mURL; }
  /**
   * Shares the field with setURL, so either setter changes the same URL.
   */
  public void setuRL(String pURL) { mURL = pURL; }

  public String getUser() { return mUser; }
  public void setUser(String pUser) { mUser = pUser; }

  public String getPassword() { return mPassword; }
  public void setPassword(String pPassword) { mPassword = pPassword; }

  /** The database type, for information */
  public String getDatabase() { return mDatabase; }
  public void setDatabase(String pDatabase) { mDatabase = pDatabase; }

  /** When true, user and password are passed to the driver as connection properties */
  public boolean isNeedsSeparateUserInfo() { return mNeedsSeparateUserInfo; }
  public void setNeedsSeparateUserInfo(boolean pNeedsSeparateUserInfo) { mNeedsSeparateUserInfo = pNeedsSeparateUserInfo; }

  public ClassLoader getDriverClassLoader() { return mDriverClassLoader; }
  public void setDriverClassLoader(ClassLoader pDriverClassLoader) { mDriverClassLoader = pDriverClassLoader; mDriverInstance = null; }

  /**
   * Synchronized so that concurrent first connections create only one driver instance.
   */
  private synchronized Driver getDriverInstance() throws SQLException {
    if (mDriverInstance == null) {
      if (mDriver == null)
        throw new SQLException("No JDBC driver class configured");
      try {
        // Without a configured loader, the driver comes from the loader of this class.
        ClassLoader loader = (mDriverClassLoader != null) ? mDriverClassLoader : getClass().getClassLoader();
        // The driver is instantiated directly instead of being looked up, so it need not be
        // registered with DriverManager.
        mDriverInstance = (Driver) Class.forName(mDriver, true, loader).getDeclaredConstructor().newInstance();
      } catch (Exception e) {
        // Any failure to load or construct the driver, including a class that is not a Driver,
        // becomes an SQLException that names the driver.
        throw new SQLException("Cannot load JDBC driver " + mDriver, e);
      }
    }
    return mDriverInstance;
  }

  public Connection getConnection() throws SQLException {
    return getConnection(mUser, mPassword);
  }

  public Connection getConnection(String pUser, String pPassword) throws SQLException {
    Properties props = new Properties();
    // A null user or password is left out of the properties rather than sent as an empty value.
    if (pUser != null)
      props.setProperty("user", pUser);
    if (pPassword != null)
      props.setProperty("password", pPassword);
    Connection connection = getDriverInstance().connect(mURL, props);
    // A JDBC driver returns null for a URL it does not handle; that case becomes an error here
    // instead of a null connection.
    if (connection == null)
      throw new SQLException("The driver " + mDriver + " does not accept the URL " + mURL);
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
    // Only this object itself can be unwrapped; it wraps nothing else.
    if (pIface.isInstance(this))
      return pIface.cast(this);
    throw new SQLException("Not a wrapper for " + pIface);
  }
  public boolean isWrapperFor(Class<?> pIface) { return pIface.isInstance(this); }
}
