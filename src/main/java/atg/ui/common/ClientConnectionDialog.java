package atg.ui.common;

import atg.ui.common.model.DevClient;
import atg.ui.common.model.DevSecurityException;
import atg.ui.common.model.DevVersionMismatchException;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.MalformedURLException;
import java.rmi.NotBoundException;

import javax.swing.JDialog;

/**
 * The modal dialog used to connect to the server.  This dialog
 * takes the host and port of the server, a username and password,
 * and attempts to connect to the server.
 *
 */

public
class ClientConnectionDialog extends JDialog {
  /**
   * The class version string.
   */
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/ClientConnectionDialog.java#2 $$Change: 768621 $";
  
  ////////////////////////////////////////////////////////////////////////
  // Resources
  ////////////////////////////////////////////////////////////////////////
  
  static final String CONNECT_TITLE =
    DevApp.getResourceString("connectDialogTitle");

  ////////////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////////////

  /**
   * The template for this dialog.
   */

  static XclTemplate sTemplate =
    Xuill.getTemplate("atg.ui.common.CommonTemplate");
  
  /**
   * The element context.
   */

  XclContext mContext = sTemplate.createContext();
  
  /**
   * The main contents of the dialog.
   */
  
  ClientConnectionPanel mContentPanel;

  /**
   * The client that is being constructed and returned as the result of
   * this dialog.
   */

  DevClient mClient = null;
  
  ////////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////////

  /**
   * Constructor for ClientConnectionDialog.
   */

  public ClientConnectionDialog() {
    this(null);
  }
  
  /**
   * Constructor for ClientConnectionDialog.
   *
   * @param pFrame    the frame from which to compute this dialog's parent.
   */

  public ClientConnectionDialog(Frame pFrame) {
    this(pFrame, null, null);
  }
  
  /**
   * Constructor for ClientConnectionDialog.
   *
   * @param pFrame    the frame from which to compute this dialog's parent.
   * @param pHostname "null" means to provide a hostname entry field,
                      otherwise this is the hostname to use.
   * @param pPort     "null" means to provide a port entry field,
                      otherwise this is the port to use.
   */

  public ClientConnectionDialog(Frame pFrame, String pHostname, String pPort) {
    // Modal, so show() blocks until dispose() or hide(); connectClient reads the result only after
    // that.
    super(pFrame, true);
    
    // Configure this dialog
    setTitle(CONNECT_TITLE);
        
    // Extract the content pane from the context
    mContentPanel =
      (ClientConnectionPanel)mContext.getElement("ClientConnection");

    // Makes this dialog available in the template context under the name "dialog".
    mContext.putElement("dialog",
                        this);
    
    setContentPane(mContentPanel);

    // An assigned host or port is locked in the panel, is not loaded from preferences and is not
    // saved back to them.
    if (pHostname != null) {
      mContentPanel.assignHostname(pHostname);
    }
    
    if (pPort != null) {
      mContentPanel.assignPort(pPort);
    }
    
    // Add generic accelerators to the dialog
    getRootPane().setDefaultButton(mContentPanel.getConnectButton());

    // Use the dialog's original preferred size as the panel's minimum size
    mContentPanel.setMinimumSize(getPreferredSize());
    
    // Put initial focus on the first field that isn't filled in
    addComponentListener(new ComponentAdapter() {
      // Removes itself after the first showing, so showing the dialog again after a failed connect
      // does not move the focus.
      public void componentShown(ComponentEvent pEvent) {
        mContentPanel.initializeKeyboardFocus();
        removeComponentListener(this);
      }
    });
  }
  
  ////////////////////////////////////////////////////////////////////////
  // Methods
  ////////////////////////////////////////////////////////////////////////

  /**
   * Returns the client corresponding to the configured values
   * of this dialog, or "null" if one couldn't be constructed.
   */
  
  public DevClient getClient() {
    // Null until a connection attempt succeeds.
    return mClient;
  }
  
  ////////////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////////////

  /**
   * Help action for this dialog; does nothing.
   */

  public void help() {
  }

  /**
   * Attempts to connect to the remote client, validating
   * all input.
   */

  public void connect() {
    // Does nothing unless both host and port are non-blank.
    if (mContentPanel.connectActionEnabled()) {

      // Saved before the attempt, so the entered values persist even if connecting fails.
      mContentPanel.savePreferences();
    
      // Hide ourselves if we're connecting
      hide();
              
      // Connect to the server
      attemptConnect();
      // mClient stays null after any caught failure, so the dialog reappears for another try;
      // dispose() ends the modal show.
      if (mClient != null) {
        // If they were successful then get rid of the dialog
        dispose();
      } else {
        // Otherwise show ourselves again
        show();
      }
    }
  }

  /**
   * Attempts to connect to the server.
   */
  
  public void attemptConnect() {
    try {
      // The inner finally ends the busy state before any error dialog below is shown.
      try {
        UIUtilities.startBusyOperation(this);
        
        // On any exception mClient keeps its previous value. The port is parsed from the trimmed
        // text.
        mClient =
          RemoteDevClientImpl.getClient(mContentPanel.getHostnameText(),
                                        Integer.parseInt(mContentPanel.
                                                         getPortText()),
                                        mContentPanel.getUsernameText(),
                                        mContentPanel.getPasswordText());
        
      } finally {
        UIUtilities.endBusyOperation(this);
      }
    } catch (DevSecurityException exc) {
      DevErrorDialog.
        showErrorDialog("connectSecurityError",
                        "connectError");
    } catch (DevVersionMismatchException exc) {
      DevErrorDialog.
        showErrorDialog("connectVersionError",
                        "connectError");
    } catch (NotBoundException exc) {
      // NotBoundException and MalformedURLException show the same message. Exceptions not caught
      // here propagate to the caller.
      DevErrorDialog.
        showErrorDialog("connectResponseError",
                        "connectError");
    } catch (MalformedURLException exc) {
      DevErrorDialog.
        showErrorDialog("connectResponseError",
                        "connectError");
    } catch (NumberFormatException exc) {
      // Non-numeric or out-of-range port text, e.g. "80a" or "99999999999".
      DevErrorDialog.
        showErrorDialog("connectPortError",
                        "connectError");
    }
  }
  
  /**
   * Cancels the activity being performed by this dialog.
   */

  public void cancel() {
    // mClient is left unset, so connectClient returns null.
    dispose();
  }

  ////////////////////////////////////////////////////////////////////////
  // Dialog methods
  ////////////////////////////////////////////////////////////////////////

  /**
   * Convenience method for popping this dialog up.
   */

  public static DevClient connectClient(Frame pFrame) {
    return connectClient(pFrame, null, null);
  }
  
  /**
   * Convenience method for popping this dialog up.
   *
   * @param pFrame    the frame from which to compute this dialog's parent.
   * @param pHostname "null" means to provide a hostname entry field,
                      otherwise this is the hostname to use.
   * @param pPort     "null" means to provide a port entry field,
                      otherwise this is the port to use.
   */

  public static DevClient connectClient(Frame pFrame,
                                        String pHostname,
                                        String pPort) {
    // show() blocks until the dialog is disposed; the result is null on cancel or close.
    ClientConnectionDialog dialog =
      new ClientConnectionDialog(pFrame,
                                 pHostname,
                                 pPort);
    dialog.pack();
    UIUtilities.positionDialog(dialog);
    dialog.show();
    return dialog.getClient();
  }
}
