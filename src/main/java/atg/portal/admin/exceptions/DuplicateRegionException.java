/*
 * Defines no fields or behaviour of its own; the empty, message, cause and message-plus-cause
 * constructors each forward their arguments unchanged to PortalException, so the class exists only
 * as a type handlers can catch separately.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * This exception is thrown when there is a duplication in regionNames.
 *
 */ 
public class DuplicateRegionException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/DuplicateRegionException.java#2 $$Change: 768828 $";
  public DuplicateRegionException() {
    super();
  }
  
  public DuplicateRegionException(String pStr) {
    super(pStr);
  }
  
  public DuplicateRegionException(Throwable pSourceException) {
    super(pSourceException);
  }
  
  public DuplicateRegionException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
