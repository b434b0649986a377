/*
 * A PortalException subtype that only delegates: each of its constructors calls the superclass
 * with the same message and cause arguments, adding a separate type for handlers to catch and no
 * state.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

public class PortalObjectUpdateException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/PortalObjectUpdateException.java#2 $$Change: 768828 $";
  public PortalObjectUpdateException() {
    super();
  }
  
  public PortalObjectUpdateException(String pStr) {
    super(pStr);
  }
  
  public PortalObjectUpdateException(Throwable pSourceException) {
    super(pSourceException);
  }  
  
  public PortalObjectUpdateException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException); 
  }  
}
