/*
 * A bare PortalException subtype whose four constructors just delegate to the superclass with the
 * same message and cause arguments, giving handlers a separate type to catch.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

public class InvalidTypeException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/InvalidTypeException.java#2 $$Change: 768828 $";
  public InvalidTypeException () {
    super();
  }
  
  public InvalidTypeException (String pStr) {
    super(pStr);
  }
  
  public InvalidTypeException (Throwable pSourceException) {
    super(pSourceException);
  }  
  
  public InvalidTypeException (String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
