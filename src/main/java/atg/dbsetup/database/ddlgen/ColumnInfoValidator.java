package atg.dbsetup.database.ddlgen;

import atg.dbsetup.database.ColumnInfo;

/**
 * Checks one column definition for one database vendor and column type; registered with
 * ColumnValidatorImpl.addColumnInfoValidator.
 */
public interface ColumnInfoValidator {

  /**
   * @param pColumnInfo the column to check
   * @throws ValidationException if the column is not valid
   */
  public void validateColumnInfo(ColumnInfo pColumnInfo) throws ValidationException;
}
