/*
 * Checked exception carrying an optional message; ColumnValidatorImpl throws it when neither a
 * vendor nor a generic validator exists for a column's type.
 */
package atg.dbsetup.database.ddlgen;

public class ValidationException extends Exception {
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/ddlgen/ValidationException.java#2 $$Change: 768678 $";

  public ValidationException() { }
  public ValidationException(String pMessage) { super(pMessage); }

}
