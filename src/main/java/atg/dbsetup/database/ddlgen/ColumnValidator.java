package atg.dbsetup.database.ddlgen;

import atg.dbsetup.database.ColumnInfo;

/**
 * Picks and runs the column check for a database vendor. An implementation signals a column it
 * cannot validate, or one that fails its check, by throwing ValidationException.
 */
public interface ColumnValidator {
  final static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/ddlgen/ColumnValidator.java#2 $$Change: 768678 $";


  /**
   * validateColumnInfo() - validate column definition.
   * @param pDatabaseVendor the database vendor string
   * @param pColumnInfo ColumnInfo object to validate
   * @throws ValidationException error validating ColumnInfo
   */
  public void validateColumnInfo( String pDatabaseVendor, ColumnInfo pColumnInfo )
    throws ValidationException;


  /**
   * validateColumnInfos() - validate an array of column definitions.
   * @param pDatabaseVendor the database vendor string
   * @param pColumnInfos ColumnInfo objects to validate
   * @throws ValidationException error validating a ColumnInfo object in the given array
   */
  public void validateColumnInfos( String pDatabaseVendor, ColumnInfo[] pColumnInfos )
    throws ValidationException;

}
