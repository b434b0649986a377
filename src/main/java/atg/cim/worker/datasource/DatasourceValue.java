/*
 * Serializable holder of one datasource's connection settings that converts to and from a flat
 * Properties form keyed by fixed names. The two Properties methods are inverses, except that
 * driver paths are trimmed and blank entries dropped. copyFrom is built on them, so a new field
 * has to be added to both. Driver and XA class names are never stored; they are looked up in a
 * static table by the lower-cased database type.
 */
package atg.cim.worker.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The connection values of one datasource: database type, host, port, database name, URL, user,
 * password, JNDI name and the paths of the JDBC driver jars. The driver class names follow from the
 * database type.
 */
public class DatasourceValue implements Serializable {

  /**
   * Fixed version id, so serialized values keep matching this class across recompiles.
   */
  private static final long serialVersionUID = 1L;

  private static final String ALIAS = "alias";
  private static final String DATABASE_TYPE = "databaseType";
  private static final String URL = "url";
  private static final String USERNAME = "username";
  private static final String PASSWORD = "password";
  private static final String JNDI_NAME = "jndiName";
  private static final String HOSTNAME = "hostname";
  private static final String PORT = "port";
  private static final String DATABASE_NAME = "databaseName";
  private static final String DRIVER_PATHS = "driverPaths";

  /** Driver class names by database type: the plain driver, then the XA datasource */
  private static final Map<String, String[]> sDriverClassNames = new HashMap<String, String[]>();
  static {
    // Keys are lower case and lookups lower-case the type, so "MySQL" and "mysql" find the same
    // pair. Index 0 holds the plain driver and index 1 the XA datasource.
    sDriverClassNames.put("oraclethin", new String[] {"oracle.jdbc.OracleDriver", "oracle.jdbc.xa.client.OracleXADataSource"});
    sDriverClassNames.put("oracleoci", new String[] {"oracle.jdbc.OracleDriver", "oracle.jdbc.xa.client.OracleXADataSource"});
    sDriverClassNames.put("db2", new String[] {"com.ibm.db2.jcc.DB2Driver", "com.ibm.db2.jcc.DB2XADataSource"});
    sDriverClassNames.put("mssql", new String[] {"com.microsoft.sqlserver.jdbc.SQLServerDriver", "com.microsoft.sqlserver.jdbc.SQLServerXADataSource"});
    sDriverClassNames.put("mysql", new String[] {"com.mysql.cj.jdbc.Driver", "com.mysql.cj.jdbc.MysqlXADataSource"});
    sDriverClassNames.put("solid", new String[] {"solid.jdbc.SolidDriver", "solid.jdbc.xa.SolidXADataSource"});
    sDriverClassNames.put("postgresql", new String[] {"org.postgresql.Driver", "org.postgresql.xa.PGXADataSource"});
    sDriverClassNames.put("inet", new String[] {"com.inet.tds.TdsDriver", "com.inet.tds.DTCDataSource"});
  }

  private String mAlias;
  private String mDatabaseType;
  private String mUrl;
  private String mUsername;
  private String mPassword;
  private String mJndiName;
  private String mHostname;
  private String mPort;
  private String mDatabaseName;
  /**
   * Never null: it starts empty and setDriverPaths swaps null for an empty list. getDriverPaths
   * returns this list itself, so changes a caller makes to it show up here.
   */
  private List<String> mDriverPaths = new ArrayList<String>();

  public DatasourceValue() {
  }

  public String getAlias() { return mAlias; }
  public void setAlias(String pAlias) { mAlias = pAlias; }

  public String getDatabaseType() { return mDatabaseType; }
  public void setDatabaseType(String pDatabaseType) { mDatabaseType = pDatabaseType; }

  public String getUrl() { return mUrl; }
  public void setUrl(String pUrl) { mUrl = pUrl; }

  public String getUsername() { return mUsername; }
  public void setUsername(String pUsername) { mUsername = pUsername; }

  public String getPassword() { return mPassword; }
  public void setPassword(String pPassword) { mPassword = pPassword; }

  public String getJndiName() { return mJndiName; }
  public void setJndiName(String pJndiName) { mJndiName = pJndiName; }

  public String getHostname() { return mHostname; }
  public void setHostname(String pHostname) { mHostname = pHostname; }

  public String getPort() { return mPort; }
  public void setPort(String pPort) { mPort = pPort; }

  public String getDatabaseName() { return mDatabaseName; }
  public void setDatabaseName(String pDatabaseName) { mDatabaseName = pDatabaseName; }

  public List<String> getDriverPaths() { return mDriverPaths; }
  public void setDriverPaths(List<String> pDriverPaths) {
    mDriverPaths = (pDriverPaths == null) ? new ArrayList<String>() : pDriverPaths;
  }

  /**
   * @return the class name of the JDBC driver for the database type, or null for an unknown type
   */
  public String getNonXAClassName() {
    // A null or unlisted type gives null. For example, "Oracle" lower-cases to "oracle", which is
    // not a key; only oraclethin and oracleoci are.
    String[] names = (mDatabaseType == null) ? null : sDriverClassNames.get(mDatabaseType.toLowerCase());
    return (names == null) ? null : names[0];
  }

  /**
   * @return the class name of the XA datasource for the database type, or null for an unknown type
   */
  public String getXAClassName() {
    String[] names = (mDatabaseType == null) ? null : sDriverClassNames.get(mDatabaseType.toLowerCase());
    return (names == null) ? null : names[1];
  }

  /**
   * @return "user@url", which names a connection independently of its alias
   */
  public String getUserAndUrl() {
    // Unset parts appear as "null", so a username of admin with no URL gives "admin@null".
    return mUsername + "@" + mUrl;
  }

  /**
   * Copies every value of the given datasource value into this one.
   */
  public void copyFrom(DatasourceValue pValue) {
    // Going through Properties means this value shares no driver-path list with pValue, because
    // the paths are split into a new list. Values unset in pValue are cleared here.
    setAllPropertiesAsProperties(pValue.getAllPropertiesAsProperties());
  }

  /**
   * @return all values by property name; the driver paths are joined with commas; unset values are
   * left out
   */
  public Properties getAllPropertiesAsProperties() {
    // A property is left out only when its field is null; an empty string is kept.
    Properties props = new Properties();
    put(props, ALIAS, mAlias);
    put(props, DATABASE_TYPE, mDatabaseType);
    put(props, URL, mUrl);
    put(props, USERNAME, mUsername);
    put(props, PASSWORD, mPassword);
    put(props, JNDI_NAME, mJndiName);
    put(props, HOSTNAME, mHostname);
    put(props, PORT, mPort);
    put(props, DATABASE_NAME, mDatabaseName);
    StringBuilder paths = new StringBuilder();
    for (String path : mDriverPaths) {
      if (paths.length() > 0)
        paths.append(',');
      paths.append(path);
    }
    // The driver paths are always set, as an empty string when there are none. For example,
    // [a.jar, b.jar] becomes "a.jar,b.jar". Reading back splits on every comma.
    props.setProperty(DRIVER_PATHS, paths.toString());
    return props;
  }

  /**
   * Sets the values given by property name, as getAllPropertiesAsProperties returns them; values
   * not given are cleared.
   */
  public void setAllPropertiesAsProperties(Properties pProperties) {
    // Keys missing from pProperties set their fields to null, so a partial Properties clears the
    // other fields rather than merging with them.
    mAlias = pProperties.getProperty(ALIAS);
    mDatabaseType = pProperties.getProperty(DATABASE_TYPE);
    mUrl = pProperties.getProperty(URL);
    mUsername = pProperties.getProperty(USERNAME);
    mPassword = pProperties.getProperty(PASSWORD);
    mJndiName = pProperties.getProperty(JNDI_NAME);
    mHostname = pProperties.getProperty(HOSTNAME);
    mPort = pProperties.getProperty(PORT);
    mDatabaseName = pProperties.getProperty(DATABASE_NAME);
    List<String> paths = new ArrayList<String>();
    String pathString = pProperties.getProperty(DRIVER_PATHS);
    if (pathString != null) {
      // Entries are trimmed and blank ones dropped, so " a.jar, ,b.jar" gives [a.jar, b.jar]. An
      // empty string splits to one blank entry and so gives an empty list.
      for (String path : pathString.split(",")) {
        if (path.trim().length() > 0)
          paths.add(path.trim());
      }
    }
    // A new list replaces the old one, so a list handed out earlier by getDriverPaths no longer
    // tracks this value.
    mDriverPaths = paths;
  }

  private void put(Properties pProps, String pName, String pValue) {
    // Null values are skipped because Properties, being a Hashtable, throws on a null value.
    if (pValue != null)
      pProps.setProperty(pName, pValue);
  }
}
