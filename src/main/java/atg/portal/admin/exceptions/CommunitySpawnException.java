/*
 * Subclass of PortalException that adds no fields or logic: each of its four constructors hands
 * its message and cause straight to the matching superclass constructor, so it contributes only a
 * distinct type to catch.
 */
package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

public class CommunitySpawnException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/CommunitySpawnException.java#2 $$Change: 768828 $";
  
  public CommunitySpawnException() {
    super();
  }
  public CommunitySpawnException(String pMessage) {
    super(pMessage);
  }

  public CommunitySpawnException(Throwable pSourceException) {
    super(pSourceException);
  }

  public CommunitySpawnException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }


}
