/*
 * A refreshing service whose refresh does nothing; the factory returns it for vendors other than
 * Oracle, so refreshing never fails there.
 */
package atg.reporting.datawarehouse.refresh;

import javax.sql.DataSource;

public class EmptyRefreshingService extends RefreshingService {
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/refresh/EmptyRefreshingService.java#2 $$Change: 791340 $";

  public EmptyRefreshingService(DataSource pDataSource) {
    super(pDataSource);
  }

  public void refresh() throws RefreshException {    
    // always successful
  }

  /**
   * Never used, since refresh is overridden and prepares no statement.
   */
  protected String getSQL() {
    return null;
  }
}
