/*
 * Builds the refreshing service suited to the database behind a data source, sharing that data
 * source with the service. doStartService requires the data source and records its vendor from the
 * product name in connection metadata; createRefreshingService then returns an Oracle service for
 * Oracle vendors and an empty one otherwise. If the metadata cannot be read, the vendor becomes
 * the fixed unknown name.
 */
package atg.reporting.datawarehouse.refresh;

import atg.core.jdbc.JDBCUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class RefreshingServiceFactory extends GenericService {
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/refresh/RefreshingServiceFactory.java#2 $$Change: 791340 $";

  private static final String UNKNOWN_VENDOR = "unknown";

  private DataSource mDataSource;

  private String mVendor;

  public DataSource getDataSource() {
    return mDataSource;
  }

  public void setDataSource(DataSource pDataSource) {
    mDataSource = pDataSource;
  }

  @Override
  public void doStartService() throws ServiceException {
    if(mDataSource == null) {
      throw new ServiceException("DataSource property is not set");
    }
    mVendor = examineVendor();
  }

  /**
   * Uses the vendor found at start, or looks it up now if start has not run.
   */
  public RefreshingService createRefreshingService() {
    return createRefreshingService(getVendor());
  }

  public RefreshingService createRefreshingService(String pVendorName) {
    RefreshingService instance;
    if (JDBCUtils.isOracle(pVendorName)) {
      instance = new OracleMVRefreshingService(mDataSource);
    } else {
      instance = new EmptyRefreshingService(mDataSource);
    }
    return instance;
  }

  protected String examineVendor () {
    String vendor = null;
    Connection connection = null;
    try {
      connection = mDataSource.getConnection();
      vendor = connection.getMetaData().getDatabaseProductName();
    } catch (SQLException sqle) {
      if(isLoggingError())
        logError(sqle);
      // A lookup failure still yields a non-null vendor, so getVendor does not query again on
      // later calls.
      vendor = UNKNOWN_VENDOR;
    } finally {
      if (connection != null) {
        try {
          connection.close();
        } catch (SQLException sqle) {
          if(isLoggingError())
            logError(sqle);
        }
      }
    }
    return vendor;
  }

  private String getVendor() {
    if (mVendor == null) {
      mVendor = examineVendor();
    }
    return mVendor;
  }
}
