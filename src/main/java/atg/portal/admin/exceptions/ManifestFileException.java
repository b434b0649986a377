package atg.portal.admin.exceptions;

import atg.portal.framework.PortalException;

/**
 * This exception is thrown if a problem occurs generating a manifest file
 * or reading a manifest file within a gear (.WAR) file.
 *
 */ 
public class ManifestFileException extends PortalException {
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/admin/exceptions/ManifestFileException.java#2 $$Change: 768828 $";
  public ManifestFileException() {
    super();
  }
  
  public ManifestFileException(String pStr) {
    super(pStr);
  }
  
  /**
   * Keeps the source exception as the cause, so the underlying read or generation failure on the
   * manifest stays reachable.
   */
  public ManifestFileException(Throwable pSourceException) {
    super(pSourceException);
  }
  
  public ManifestFileException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
