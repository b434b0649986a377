package atg.core.jdbc;

/**
 * JDBC helpers.
 */
public class JDBCUtils
{
  //-------------------------------------
  /** True if the database product name (from DatabaseMetaData) is Oracle's */
  public static boolean isOracle(String pVendorName)
  {
    return pVendorName != null && pVendorName.toLowerCase().indexOf("oracle") >= 0;
  }
}
