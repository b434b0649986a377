/*
 * All behaviour comes from PortalException: the four constructors forward an optional message and
 * an optional underlying cause as given, so the class adds only a type that callers can catch on
 * its own.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

public class PortalObjectCreationException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/PortalObjectCreationException.java#2 $$Change: 768828 $";

  public PortalObjectCreationException() {
    super();
  }
  
  public PortalObjectCreationException(String pStr) {
    super(pStr);
  }
  
  public PortalObjectCreationException(Throwable pSourceException) {
    super(pSourceException);
  }  

  public PortalObjectCreationException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException); 
  }

}
