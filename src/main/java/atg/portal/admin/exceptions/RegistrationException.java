/*
 * Everything is inherited from PortalException; the empty, message, cause and message-with-cause
 * constructors forward their arguments directly, so the class contributes only its own type, which
 * lets handlers catch this failure apart from others.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * This exception indicates that an error occurred during gear (.WAR) file
 * registration.
 *
 */
public class RegistrationException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/RegistrationException.java#2 $$Change: 768828 $";
  public RegistrationException() {
    super();
  }
  
  public RegistrationException(String pStr) {
    super(pStr);
  }
  
  public RegistrationException(Throwable pSourceException) {
    super(pSourceException);
  }
  
  public RegistrationException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
