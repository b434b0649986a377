/*
 * Exception type whose four constructors hand a message, a source exception, both or neither
 * straight to ContainerException, adding no state or behaviour of their own.
 */
package atg.dbsetup.database.ddlgen;

import atg.core.exception.ContainerException;

public class ParseException extends ContainerException {
  public static String CLASS_VERSION =
  "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/database/ddlgen/ParseException.java#2 $$Change: 768678 $";


  /**
   * The no-argument form leaves message and cause at whatever ContainerException defaults to.
   */
  public ParseException() { }
  public ParseException(String pMessage) { super(pMessage); }
  public ParseException(String pMessage, Throwable pSourceException) { super(pMessage, pSourceException); }
  public ParseException(Throwable pSourceException) { super(pSourceException); }

}
