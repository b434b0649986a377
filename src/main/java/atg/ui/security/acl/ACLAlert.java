package atg.ui.security.acl;

import atg.repository.RepositorySecurityException;
import atg.security.PermissionDeniedException;
import atg.service.registry.secure.RegistrySecurityException;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.UIUtilities;

import javax.swing.JOptionPane;

/**
 * Display dialogs (alerts) for the ACL editor.
 */
public class ACLAlert
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/security/acl/ACLAlert.java#2 $$Change: 768621 $";

  /**
   * Resources holding the alert texts.
   */
  private static final DevResourceBundle sBundle = 
    DevResourceBundle.getBundle("atg.ui.security.acl.ACLResources");

  /** The error alert's title. */
  static final String ERROR_TITLE = "errorDialogTitle";
  
  /** The security violation alert's title. */
  static final String VIOLATION_TITLE = "violationDialogTitle";
  
  /** Message for null object error. */
  static final String NO_OBJ_ERROR = "noObjectError";
  
  /** Message for access denied error. */
  static final String ACCESS_DENIED_ERROR = "accessDeniedError";
  
  /** Default message for unspecified errors. */
  static final String DEFAULT_MSG = "defaultError";
  
  /** Default message for security violation. */
  static final String VIOLATION_ERROR = "violationError";
  
  /** When editing the ACL of an object that doesn't support ACL's. */
  public static final String NOT_SECURE_OBJECT_ERROR = "notSecureObjectError";

  /** When reading ACL contents is explicitly denied. */
  public static final String READ_ACL_DENIED_ERROR = "readACLDeniedError";

  /** When reading ACL owner is explicitly denied. */
  public static final String READ_OWNER_DENIED_ERROR = "readOwnerDeniedError";

  /** Can't sync with database. */
  public static final String SYNC_ERROR = "syncError";

  /**
   * Displays an error dialog.  If this method is called
   * with a <code>null</code> argument,
   * a default error message is displayed.
   * @param pMessage the error message
   */
  public static void error(String pMessage) {
    // A null message falls back to the bundle's default error text, so callers can pass null.
    if (pMessage == null) pMessage = sBundle.getString(DEFAULT_MSG);
    DevOptionPane.showMessageDialog(UIUtilities.getFrame(),
                                    pMessage,
                                    sBundle.getString(ERROR_TITLE),
                                    JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * Look up a message in the resources.
   * @param pKey the resource key
   * @return the message, or null if it can't be found
   */
  public static String getACLMessage(String pKey) {
    String msg = null;
    // Any lookup failure, such as a missing key, is swallowed so that callers get null instead of
    // an exception.
    try {
      msg = sBundle.getString(pKey);
    } catch (Exception e) {
    }
    return msg;
  }

  /**
   * Displays a security violation dialog box.  If this
   * method is called with a
   * <code>null</code> argument, a default security
   * message is displayed.
   * @param pMessage the security violation message to display
   */
  public static void securityViolation(String pMessage) {
    if (pMessage == null) pMessage = sBundle.getString(VIOLATION_ERROR);
    DevOptionPane.showMessageDialog(UIUtilities.getFrame(),
                                    pMessage,
                                    sBundle.getString(VIOLATION_TITLE),
                                    JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Displays a security violation dialog box for an
   * <code>Exception</code>.
   * If the exception is (or wraps) a permission denial, the
   * message for the denied access right is displayed. Otherwise,
   * a default security message is displayed.
   * @param pE the security exception
   */
  public static void securityViolation(Exception pE) {
    String message = null;
    atg.security.SecurityException e = null;
    // Repository and registry security exceptions are unwrapped to the security exception they
    // carry, which may be null.
    if (pE instanceof RepositorySecurityException) {
      RepositorySecurityException rse = (RepositorySecurityException)pE;
      e = rse.getSecurityException();
    }
    if (pE instanceof RegistrySecurityException) {
      RegistrySecurityException rse = (RegistrySecurityException)pE;
      e = rse.getSecurityException();
    }
    // This check runs last, so an exception that is itself a security exception is used directly.
    if (pE instanceof atg.security.SecurityException) {
      e = (atg.security.SecurityException)pE;
    }
    String accessRightName = null;
    if (e != null) {
      // Only a permission denial gets a specific text. Every other case leaves the message null,
      // and the default violation text is shown.
      if (e instanceof PermissionDeniedException) {
        accessRightName = e.getMessage();
        // The denial's message is used as the right name in the key. For example, a message of
        // "read" looks up "sv.read". A missing key yields null and therefore the default text.
        message = getACLMessage("sv." + accessRightName);
      }
    }
    securityViolation(message);
  }
}
