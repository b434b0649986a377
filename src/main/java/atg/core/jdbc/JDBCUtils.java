/*
 * A helper that checks a database product name for a vendor.
 */
package atg.core.jdbc;

/**
 * JDBC helpers.
 */
public class JDBCUtils
{
  //-------------------------------------
  /** True if the database product name (from DatabaseMetaData) names the vendor the method is named for */
  public static boolean isOracle(String pVendorName)
  {
    // Matches anywhere in the name and ignores case, so "Oracle" returns true. A null name returns
    // false.
    return pVendorName != null && pVendorName.toLowerCase().indexOf("oracle") >= 0;
  }
}
