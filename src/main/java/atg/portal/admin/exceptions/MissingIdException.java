/*
 * Behaves exactly like PortalException: all four constructors forward their message and cause
 * unchanged, and the subclass adds only its type so catch clauses can distinguish it.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

public class MissingIdException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/MissingIdException.java#2 $$Change: 768828 $";
  public MissingIdException() {
    super();
  }
  
  public MissingIdException(String pStr) {
    super(pStr);
  }
  
  public MissingIdException(Throwable pSourceException) {
    super(pSourceException);
  }  
  
  public MissingIdException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
