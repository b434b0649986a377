package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * This exception is thrown in the event of an error during removal of
 * a portlet or gear from use by a user/group.
 *
 */ 
public class RemoveSharedGearException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/RemoveSharedGearException.java#2 $$Change: 768828 $";

  public RemoveSharedGearException() {
    super();
  }
  
  public RemoveSharedGearException(String pStr) {
    super(pStr);
  }
  
  /**
   * Keeps the source exception as the cause, so the failure behind removing the gear from a user
   * or group is preserved.
   */
  public RemoveSharedGearException(Throwable pSourceException) {
    super(pSourceException);
  }
  
  public RemoveSharedGearException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

 
}
