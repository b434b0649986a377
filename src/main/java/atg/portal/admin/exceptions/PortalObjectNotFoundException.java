/*
 * Defines no state or logic; each constructor hands its message and/or wrapped cause unchanged to
 * PortalException, so everything but the type itself is inherited and catch blocks can single it
 * out.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * This exception is thrown when a requested or expected PortalObject cannot be found.
 */ 
public class PortalObjectNotFoundException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/PortalObjectNotFoundException.java#2 $$Change: 768828 $";
  public PortalObjectNotFoundException() {
    super();
  }
  
  public PortalObjectNotFoundException(String pStr) {
    super(pStr);
  }
  
  public PortalObjectNotFoundException(Throwable pSourceException) {
    super(pSourceException);
  }
  
  public PortalObjectNotFoundException(String pStr,Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
