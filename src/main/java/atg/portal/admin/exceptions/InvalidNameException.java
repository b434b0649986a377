/*
 * Carries no state beyond PortalException; every constructor passes its message and/or cause
 * straight up, so callers can report this condition as its own catchable type.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

public class InvalidNameException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/InvalidNameException.java#2 $$Change: 768828 $";
  public InvalidNameException() {
    super();
  }
  
  public InvalidNameException(String pStr) {
    super(pStr);
  }

  public InvalidNameException(Throwable pSourceException) {
    super(pSourceException);
  }

  public InvalidNameException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException); 
  }
}
