/*
 * Turns failures of remote calls into error dialogs for the global DevApp, always shown later on
 * the Swing event thread, so any thread may call these handlers. A failure that means the server
 * could not be reached also disconnects the application right after its dialog is shown.
 */
package atg.ui.common.model;

import atg.ui.common.DevApp;
import atg.ui.common.DevOptionPane;

import java.rmi.ConnectException;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Base of the client-side wrappers of the server's agents: the handling of failed remote
 * calls they share.
 */
public class BasicClientImpl {

  public BasicClientImpl() {
  }

  /**
   * Reports a failed remote call to the user. A call that could not reach the server means the
   * connection is lost, so the application is disconnected.
   */
  public void handleRemoteException(RemoteException pException) {
    pException.printStackTrace();
    // Lost means an RMI ConnectException or a java.net.ConnectException as the cause; any other
    // RemoteException is reported as a failed call and keeps the connection.
    final boolean lost = (pException instanceof ConnectException) ||
      (pException.getCause() instanceof java.net.ConnectException);
    final String message = lost ?
      DevApp.getResourceString("remoteConnectionLost") + "\n" + pException.getMessage() :
      DevApp.getResourceString("remoteCallFailed") + "\n" + pException.getMessage();
    final DevApp app = DevApp.getGlobalApp();
    // Without a global app, the stack trace above is the only report.
    if (app == null)
      return;
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          DevOptionPane.showMessageDialog(app, message,
                                          DevApp.getResourceString("remoteErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);
          if (lost && app.getProjectModel() != null)
            app.disconnectFromServer();
        }
      });
  }

  /** Tells the user that the server refused a call for lack of access rights. */
  public void handleSecurityException(atg.security.SecurityException pException) {
    // No stack trace is printed here; the dialog shows only the exception's message.
    final String message = pException.getMessage();
    final DevApp app = DevApp.getGlobalApp();
    if (app == null)
      return;
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          DevOptionPane.showMessageDialog(app, message,
                                          DevApp.getResourceString("securityErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);
        }
      });
  }
}
