package atg.ui.common;

import java.awt.Component;

/**
 * Shows security exceptions to the user as modal messages, with the text taken from
 * DevSecurityError.
 */
public class DevSecurityDialog {

  /**
   * Constant identifying the version of this class.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DevSecurityDialog.java#2 $$Change: 768621 $";

  public static DevResourceBundle BUNDLE = DevResourceBundle.getBundle("atg.ui.common.DevSecurityResources");

  /** Dialog box title bar text. */
  public static LocaleString TITLE = BUNDLE.getLocaleString("securityDialogTitle");
  
  /**
   * Pop up modal message describing the security exception.
   */
  public static void showSecurityDialog(Component comp, atg.security.SecurityException exc) {
    // The dialog is parented to the enclosing frame rather than to the given component.
    comp = UIUtilities.getFrameAncestor(comp);
        
    String message = DevSecurityError.getMessage(exc);
    DevOptionPane.showMessageDialog(comp,
                                    message,
                                    TITLE.toString(),
                                    0);
  }

  /**
   * Pop up modal message describing the security exception.
   */
  public static void showSecurityDialog(atg.security.SecurityException exc) {
    // Uses the application's main frame as the parent.
    showSecurityDialog(DevApp.getMainFrame(), exc);
  }
}
