package atg.cim.util;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.CIMDatasource;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

import javax.sql.DataSource;

/**
 * This class provides the ability for user defined CIMDatasources to be modified
 * after the creation of CIMProduct via CIM. Specifically to have any admin scoped
 * records associated with this CIMProduct updated with the latest admin password
 * hash.
 * 
 */
public class AdminDatabaseUtils {

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/util/AdminDatabaseUtils.java#2 $$Change: 791340 $";

  // Prepared SQL statements
  private final String QUERY_STATEMENT = "SELECT PASSWORD from DAS_ACCOUNT where ACCOUNT_NAME = ?"; //$NON-NLS-1$
  /**
   * Parameters 1 to 3 are bound in this order by updatePasswordValueInDB.
   */
  private final String UPDATE_STATEMENT = "UPDATE DAS_ACCOUNT set PASSWORD = ?, LASTPWDUPDATE = ? where ACCOUNT_NAME = ?"; //$NON-NLS-1$

  // Admin account name
  private final String ADMIN_ACCOUNT_NAME = "admin"; //$NON-NLS-1$

  // Default admin password
  private static final String DEFAULT_ADMIN_PASSWORD = "admin"; //$NON-NLS-1$

  // The number of days a password is considered valid
  private static final int VALID_NUMBER_OF_PASSWORD_DAYS = 120;

  /*
   * Return codes used by the method {@link updatePassword}
   */
  /**
   * An error occured
   */
  public static final int ERROR = 0;
  /**
   * The account was successfully synchronized with the password matching the current setting
   * in the CIM, ie akey
   */
  public static final int SUCCESSFUL = 1;
  /**
   * The account is up to date. The password in the account is identical to the hash contained
   * in the CIM, ie akey
   */
  public static final int NO_ACTION_REQUIRED = 2;
  /**
   * The account password in CIM and in the account were reset to the default admin
   * password, since CIM has no current password hash, ie akey
   */
  public static final int SET_TO_DEFAULT = 3;

  //---------------------------------
  // property: AdminDatabaseUtils
  private AdminDatabaseUtils mAdminDatabaseUtils;

  /**
   * @return the adminDatabaseUtils
   */
  public AdminDatabaseUtils getAdminDatabaseUtils() {
    return mAdminDatabaseUtils;
  }

  /**
   * set the adminDatabaseUtils value.
   * 
   * @param pAdminDatabaseUtils
   *            The adminDatabaseUtils object.
   */
  public void setAdminDatabaseUtils(AdminDatabaseUtils pAdminDatabaseUtils) {
    this.mAdminDatabaseUtils = pAdminDatabaseUtils;
  }

  /**
   * Finds the CIMDatasource for the given id if one exists.
   * 
   * @param pCimDatasourceId
   *            The id of the CIMDataSource to find.
   * 
   * @return The CIMDatasource with the given id or null if not found.
   */
  public CIMDatasource getCIMDatasource(String pCimDatasourceId) {
    // If found in the model return it....
    if (pCimDatasourceId != null) {
      // A null id returns null without consulting the product selection.
      return ProductContext.getProductSelection().getNamedDatasource(pCimDatasourceId);
    }
    return null;
  }

  /**
   * Updates admin account hash in the associated database, with the current
   * admin account hash.
   * 
   * Note*: When updating the hash value in the database, we will also update
   * the Last Password Update Date, to ensure that the hash is valid for 120 days
   * 
   * @param pCIMDatasource
   *            A CIM DataSource
   * 
   * @return A value corresponding to the success of the opperation
   */
  public int updatePassword(CIMDatasource pCIMDatasource) {

    // Stays ERROR when there is no connection or any exception is thrown.
    int message = ERROR;
    // Variables
    Connection c = null;
    DataSource ds = pCIMDatasource.getDataSource();
    if (ds != null) {
      c = getDatabaseConnection(ds);

      // The persisted admin hash; null when none is stored. A null never equals a found hash, so
      // that case reaches the reset-to-default branch.
      String newAdminPassword = SessionContext.getLookupPersistence().get(
          "akey");

      try {
        // Ensure a database connection can be found.
        if (c != null) {
          // Null means no admin row, a null PASSWORD, or a failed query, which
          // retrieveHashedPassword swallows. All are treated as uninitialized tables: nothing is
          // written and the datasource is not recorded. Otherwise, matching hashes need no write.
          // A differing hash is overwritten with the persisted one, or, if none is persisted, both
          // the database and persistence are reset to the hash of the default password.
          String foundPassword = retrieveHashedPassword(c);
          // If we found an admin password
          if (foundPassword != null) {
            // If the found password needs updating
            if (!foundPassword.equals(newAdminPassword)) {
              // If no admin password hash has been persisted yet,
              // reset the account to the default admin password.
              if (!AdminUtils.isPasswordSet()) {
                // Set the admin password accordinly
                updatePasswordValueInDB(c, AdminUtils
                    .hashAdminPasswordValue(DEFAULT_ADMIN_PASSWORD),
                    generateDefaultDate());
                // persist key
                AdminUtils.persistHashedPassword(AdminUtils
                    .hashAdminPasswordValue(DEFAULT_ADMIN_PASSWORD));
                // The default hash is written with an epoch (0) date rather than today's date,
                // unlike the sync branch below.
                message = SET_TO_DEFAULT;
                SessionContext.getLogger()
                    .logDebug(
                        Util
                            .getMsgResource("AdminDatabaseUtils.completed.default"),
                        this);
              } else {
                // If we reach this point, then update the Database password hash value with the new admin password from CIM persistence
                updatePasswordValueInDB(c, newAdminPassword,
                    generateLastUpdateDate());

                SessionContext.getLogger()
                    .logInfo(
                        Util
                            .getMsgResource("AdminDatabaseUtils.completed.successfully"),
                        this);
                // The database now holds the persisted hash, dated today.
                message = SUCCESSFUL;
              }
            } else {
              SessionContext.getLogger().logInfo(
                  Util.getMsgResource("AdminDatabaseUtils.password.is.current"),
                  this);
              // Database and persisted hashes are identical.
              message = NO_ACTION_REQUIRED;
            }
            // datasource has now been pushed to for the admin account, add it to the list
            AdminUtils.addAdminDatasource(pCIMDatasource.getId());
          } else {
            SessionContext
                .getLogger()
                .logInfo(
                    Util
                        .getMsgResource("AdminDatabaseUtils.tables.not.initialized"),
                    this);
            // No admin row was found. This datasource is deliberately not added to the pushed-to
            // list.
            message = NO_ACTION_REQUIRED;
          }
        } else {
          SessionContext.getLogger().logError(
              Util.getMsgResource("AdminDatabaseUtils.no.connection",
                  pCIMDatasource.getId()), this);
        }
      } catch (Exception e) {
        // Any failure here, including from hashing, leaves the result ERROR. The connection is
        // still closed below.
        SessionContext.getLogger().logError(e, this);
        SessionContext.getLogger().logError(
            Util.getMsgResource("AdminDatabaseUtils.processfailed"), this);

      } finally {
        // A close failure is only logged and does not change the return code.
        try {
          if (c != null) {
            c.close();
          }
        } catch (SQLException sqle) {
          SessionContext.getLogger().logError(sqle, this);
        }
      }
    } else {
      // No datasource to connect to; ERROR is returned.
      SessionContext.getLogger().logError(
          Util.getMsgResource("AdminDatabaseUtils.datasource.null",
              pCIMDatasource.getId()), this);
    }
    return message;

  }

  /**
   * Retrieves a connection from the given datasource.
   *
   * @param pDatasource - a <code>DataSource</code> value
   * @return a database connection.
   */
  private Connection getDatabaseConnection(DataSource pDatasource) {
    // Returns null instead of throwing. updatePassword treats null as no connection.
    Connection conn = null;
    try {
      if (pDatasource != null) {
        conn = pDatasource.getConnection();
      }
    } catch (SQLException sqle) {
      SessionContext.getLogger().logError(sqle, this);
    }

    return conn;
  }

  /**
   * Called to retrieve the password hash value from the DAS_ACCOUNT table.
   *
   * @param pConnection a JDBC connection
   * @exception SQLException if an error occurs.
   * @return a <code>String</code> value
   */
  protected String retrieveHashedPassword(Connection pConnection)
      throws SQLException {
    PreparedStatement statement = null;
    String hashedPassword = null;
    ResultSet rs;

    try {
      statement = pConnection.prepareStatement(QUERY_STATEMENT);
      statement.setString(1, ADMIN_ACCOUNT_NAME);
      rs = statement.executeQuery();
      // If several rows match, the last one read wins.
      while (rs.next()) {
        hashedPassword = rs.getString("PASSWORD");
      }
    } catch (SQLException e) {
      // Ignore as this might occur if the tables have not been created yet
    } finally {
      if (statement != null) {
        statement.close();
      }
    }
    // Null when there is no row, the column is null, or the query threw.
    return hashedPassword;
  }

  /**
   * UPdates the hashed password with the new value and sets the include the
   * Last Password Update Date.
   *
   * @param pConnection - a <code>Connection</code> value
   * @param pNewPassword - a <code>String</code> value
   * @param pLastUpdated - a <code>Date</code> value
   * @exception SQLException if an error occurs
   */
  protected void updatePasswordValueInDB(Connection pConnection,
      String pNewPassword, Date pLastUpdated) throws SQLException {
    if (pConnection != null) {
      PreparedStatement statement = pConnection.prepareStatement(UPDATE_STATEMENT);
      statement.setString(1, pNewPassword);
      statement.setDate(2, pLastUpdated);
      statement.setString(3, ADMIN_ACCOUNT_NAME);
      statement.executeUpdate();
      statement.close();
    } else {
      throw new SQLException("AdminDatabaseUtils.unable.create.statment");
    }
  }

  /**
   * Generate a Date object for the current date
   * 
   * @return A new Date object for the current date
   */
  protected Date generateLastUpdateDate() {
    Calendar lastPasswordUpdate = Calendar.getInstance();
    java.util.Date currentDate = lastPasswordUpdate.getTime();
    return new Date(currentDate.getTime());
  }

  /**
   * Generate a Date object using epoch time
   * 
   * @return a Date object of epoch time
   */
  protected Date generateDefaultDate() {
    // Millisecond 0 is the epoch, 1970-01-01 UTC.
    return new Date(0);
  }

}
