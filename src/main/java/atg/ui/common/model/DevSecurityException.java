/*
 * Checked exception signalling a Dev-specific security violation; DevSession methods declare it
 * for unauthenticated or failed requests, and DevClientImpl catches and drops it.
 */
package atg.ui.common.model;

/**
 * An exception thrown to signal a Dev-specific security violation.
 * 
 */
public class DevSecurityException extends Exception {
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevSecurityException.java#2 $$Change: 768621 $";

  /**
   * Constructs a DevSecurityException.
   */
  public DevSecurityException() {
    super();
  }
  
  /**
   * Constructs a DevSecurityException with a message.
   *
   * @param message Message
   */
  public DevSecurityException(String message) {
    super(message);
  }
}
