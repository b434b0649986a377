/*
 * PortalException subtype with no added state: every constructor relays its message, cause, or
 * both directly to the superclass, and the class serves only as a separately catchable type.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

public class MissingParentException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/MissingParentException.java#2 $$Change: 768828 $";
  public MissingParentException() {
    super();
  }
  
  public MissingParentException(String pStr) {
    super(pStr);
  }
  
  public MissingParentException(Throwable pSourceException) {
    super(pSourceException);
  }  
  
  public MissingParentException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
