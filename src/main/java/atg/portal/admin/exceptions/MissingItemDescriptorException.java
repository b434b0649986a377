/*
 * Adds nothing to PortalException except a distinct type; the no-argument, message, cause and
 * combined constructors each call the superclass constructor with the same arguments, so catching
 * it is the only way it differs.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

public class MissingItemDescriptorException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/MissingItemDescriptorException.java#2 $$Change: 768828 $";
  public MissingItemDescriptorException () {
    super();
  }
  
  public MissingItemDescriptorException (String pStr) {
    super(pStr);
  }
  
  public MissingItemDescriptorException (Throwable pSourceException) {
    super(pSourceException);
  }
    
  public MissingItemDescriptorException (String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
