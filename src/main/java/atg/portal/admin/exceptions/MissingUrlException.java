/*
 * Holds no data of its own; its constructors pass message and cause unchanged to PortalException,
 * so all behaviour is inherited and only the type is new.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

public class MissingUrlException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/MissingUrlException.java#2 $$Change: 768828 $";
  public MissingUrlException() {
    super();
  }
  
  public MissingUrlException(String pStr) {
    super(pStr);
  }
  
  public MissingUrlException(Throwable pSourceException) {
    super(pSourceException);
  }
  
  public MissingUrlException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
