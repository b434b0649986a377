/*
 * Refreshes a named aggregate by calling the MVIEW_REFRESH stored procedure with named parameters.
 * RefreshingService.refresh prepares the call from getSQL, then preExecuteStatement binds the
 * aggregate name, the refresh mode's code and the nested flag before it runs.
 */
package atg.reporting.datawarehouse.refresh;

import java.sql.CallableStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

public class OracleMVRefreshingService extends RefreshingService {
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/refresh/OracleMVRefreshingService.java#2 $$Change: 791340 $";

  /**
   * Each constant carries the single-character code that is sent as the method parameter.
   */
  public enum RefreshMode {
    COMPLETE ("c"),
    FAST ("f"),
    FORCE ("?");

    private String mModeCode;

    public String getModeCode() {
      return mModeCode;
    }

    RefreshMode(String pModeCode) {
      mModeCode = pModeCode;
    }
  }

  /**
   * FORCE unless changed; a null mode makes preExecuteStatement throw NullPointerException when it
   * reads the code.
   */
  private RefreshMode mRefreshMode = RefreshMode.FORCE;

  public RefreshMode getRefreshMode() {
    return mRefreshMode;
  }

  public void setRefreshMode(RefreshMode pRefreshMode) {
    mRefreshMode = pRefreshMode;
  }

  private boolean mNested = true;

  public boolean isNested() {
    return mNested;
  }

  public void setNested(boolean pNested) {
    mNested = pNested;
  }

  public OracleMVRefreshingService(DataSource pDataSource) {
    super(pDataSource);
  }

  protected String getSQL() {
    return "{ CALL MVIEW_REFRESH(:list, :method, :nested) }";
  }

  protected void preExecuteStatement(CallableStatement pStatement) throws SQLException {
    pStatement.setString("list", getAggregateName());
    pStatement.setString ("method", getRefreshMode().getModeCode());
    // The nested flag is sent as an int, so true binds 1 and false binds 0.
    pStatement.setInt("nested", booleanToInt(isNested()));
  }

  private int booleanToInt(boolean pVal) {
    if (pVal) return 1;
    return 0;
  }
}
