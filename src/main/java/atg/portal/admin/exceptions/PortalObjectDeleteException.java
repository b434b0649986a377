package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * This exception is thrown in the event of an error during deletion of a portal object.
 *
 */
public class PortalObjectDeleteException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/PortalObjectDeleteException.java#2 $$Change: 768828 $";
  
  public PortalObjectDeleteException() {
    super();
  }
  
  public PortalObjectDeleteException(String pStr) {
    super(pStr);
  }
  
  /**
   * Keeps the source exception as the cause, so the failure that stopped the deletion is reported
   * with it.
   */
  public PortalObjectDeleteException(Throwable pSourceException) {
    super(pSourceException);
  }

  public PortalObjectDeleteException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

}
