package atg.reporting.datawarehouse.commerce;

/**
 * Configuration details for the data warehouse, such as the catalog and the
 * standard currency used for reporting.
 */
public class WarehouseConfiguration {

  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/WarehouseConfiguration.java#2 $$Change: 768796 $";

  /**
   * Fields are package-private, so classes in this package can bypass the setters. Neither value
   * is validated, and both are null until set.
   */
  String mReportingCatalogId;
  String mStandardCurrencyCode;

  public WarehouseConfiguration() {

  }

  /**
   * Sets the repository ID of the <b>catalog</b> used for reporting.
   */
  public void setReportingCatalogId(String pReportingCatalogId) {
    mReportingCatalogId = pReportingCatalogId;
  }

  /**
   * Returns the repository ID of the <b>catalog</b> used for reporting.
   */
  public String getReportingCatalogId() {
    return mReportingCatalogId;
  }

  /**
   * Sets the standard currency code used for reporting.
   */
  public void setStandardCurrencyCode(String pStandardCurrencyCode) {
    mStandardCurrencyCode = pStandardCurrencyCode;
  }

  /**
   * Returns the standard currency code used for reporting.
   */
  public String getStandardCurrencyCode() {
    return mStandardCurrencyCode;
  }

}
