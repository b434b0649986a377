package atg.ui.hub;

import atg.ui.common.DevResourceBundle;

import javax.swing.JOptionPane;

/**
 * Main class to validate app launcher is new enough, then invoke hub.
 */

public class HubLauncherCheckWrapper {

  /**
   * Constructor.
   */

  public HubLauncherCheckWrapper() {
  }

  public static void main(String pArgs[]) 
  {
    try {
      // Null means the launcher package is not defined for this class loader; that counts as too
      // old.
      Package pkg = Package.getPackage(APP_LAUNCHER_PACKAGE);
      // The check passes when the launcher's specification version is at least 2.0 component-wise.
      // For example, 2.1 passes and 1.9 fails.
      if ((pkg != null) && pkg.isCompatibleWith(REQUIRED_APP_LAUNCHER_VERSION)) {
        Hub.main(pArgs);
      }
      else {
        showDialogAndExit();
      }
    }
    catch (NumberFormatException numberFormatException) {
      // Bad version, same as not right version.
      showDialogAndExit();
    }
  }

  /**
   * Show the dialog saying you need a new launcher and exit with an error.
   */

  private static void showDialogAndExit() {
    DevResourceBundle resourceBundle =
          DevResourceBundle.getBundle("atg.ui.hub.HubResources");
 
    // The modal dialog blocks until dismissed; the process then exits with status 1.
    JOptionPane.showMessageDialog(null,
                                  resourceBundle.getString("hubLauncherVersionError"),
                                  resourceBundle.getString("hubLauncherVersionErrorTitle"),
                                  JOptionPane.ERROR_MESSAGE);

    System.exit(1);
  }

 /**
  * Return the class and verison id.
  */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/HubLauncherCheckWrapper.java#2 $$Change: 768621 $";

  // The name of the package of the applauncher.
  final static String APP_LAUNCHER_PACKAGE = "atg.applauncher";

  // The version of the package we require.
  final static String REQUIRED_APP_LAUNCHER_VERSION = "2.0";
}
