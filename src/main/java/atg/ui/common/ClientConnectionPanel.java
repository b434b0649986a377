package atg.ui.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The content panel of the dialog used to connect to the server.  It
 * takes the host and port of the server, a username and password.
 *
 */

public
class ClientConnectionPanel extends JPanel {
  /**
   * The class version string.
   */
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/ClientConnectionPanel.java#2 $$Change: 768621 $";
  
  ////////////////////////////////////////////////////////////////////////
  // Resources
  ////////////////////////////////////////////////////////////////////////

  static final String CONNECT_TEXT =
    DevApp.getResourceString("connectText");
  
  ////////////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////////////

  /**
   * The username used for login.
   */
  
  JTextField mUsername;
  
  /**
   * The password used for login.
   */

  JPasswordField mPassword;
  
  /**
   * The hostname of the server to connect to.
   */

  JTextField mHostname;
  
  /**
   * The port of the server to connect to.
   */

  JTextField mPort;
  
  /**
   * The help button for this dialog.
   */

  JButton mHelpButton;
  
  /**
   * The "Connect" button for this dialog.
   */

  JButton mConnectButton;
  
  /**
   * The "Cancel" button for this dialog.
   */

  JButton mCancelButton;
  
  /**
   * The state of whether the hostname is assigned or not.
   */

  boolean mHostnameAssigned;
  
  /**
   * The state of whether the port is assigned or not.
   */

  boolean mPortAssigned;
  
  
  ////////////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////////////

  /**
   * Sets the username for login.
   */
  
  public void setUsername(JTextField pUsername) {
    // Fields are supplied by the template; every text accessor below expects its field to be set.
    mUsername= pUsername;
  }
  
  /**
   * Returns the text of the username used for login.
   */

  public String getUsernameText() {
    return (mUsername.getText().trim());
  }
  
  /**
   * Sets the password for login.
   */

  public void setPassword(JPasswordField pPassword) {
    mPassword = pPassword;
  } 

  /**
   * Returns the text of the password used for login.
   */

  public String getPasswordText() {
    // Unlike the other text accessors, the password is not trimmed.
    return (new String(mPassword.getPassword()));
  }

  /**
   * Sets the hostname to use for login.
   */

  public void setHostname(JTextField pHostName) {
    mHostname = pHostName;
  }
  
  /**
   * Returns the text of the hostname to use for login.
   */

  public String getHostnameText() {
    return (mHostname.getText().trim());
  }

  /**
   * Sets the port to use for login.
   */

  public void setPort(JTextField pPort) {
    mPort = pPort;
  }
  
  /**
   * Returns the text of the port to use for login.
   */

  public String getPortText() {
    return (mPort.getText().trim());
  }
  
  /**
   * Sets the help button for this dialog.
   */

  public void setHelpButton(JButton pButton) {
    mHelpButton = pButton;
  }
  
  /**
   * Returns the "Connect" button for this dialog.
   */

  public JButton getConnectButton() {
    return (mConnectButton);
  }
  
  /**
   * Sets the connect button.
   */

  public void setConnectButton(JButton pButton) {
    mConnectButton = pButton;
    // checkCompletion reads the host and port fields, so they must be set before the connect
    // button.
    checkCompletion();
  }
  
  /**
   * Sets the cancel button for this dialog.
   */

  public void setCancelButton(JButton pButton) {
    mCancelButton = pButton;
  }
  
  ////////////////////////////////////////////////////////////////////////
  // Methods
  ////////////////////////////////////////////////////////////////////////

  /**
   * Called when text changes to see if all fields have been completed.
   */

  void checkCompletion() {
    // Determine if all variables are set
    if (mConnectButton != null) {
      // checkCompletion can run before the connect button is set.
      mConnectButton.setEnabled(connectActionEnabled());
    }
  }
  
  /**
   * Returns whether the connect action associated with this dialog
   * is enabled or not.
   */

  boolean connectActionEnabled() {
    // Determine if all variables are set
    return
      ((mHostname.getText().trim().length() > 0) &&
       (mPort.getText().trim().length() > 0));
  }
  
  /**
   * Saves the current client preferences.
   */

  public void savePreferences() {
    UserPreferences prefs = DevApp.getPreferences();
    // A host or port fixed by the caller is not saved, so the stored preference stays unchanged.
    if (! mHostnameAssigned) {
      prefs.setServerHostName(mHostname.getText().trim());
    }
    if (! mPortAssigned) {
      prefs.setServerPort(mPort.getText().trim());
    }
    // Only the user name is stored; the password never is.
    prefs.setServerUserName(mUsername.getText().trim());
  }  
  
  /**
   * Called when this panel is added to its parent.  We initialize
   * any listeners here.
   */

  public void addNotify() {
    // Runs when the dialog becomes displayable (at pack), after any assign calls, so the assigned
    // flags are already set. Listeners are added on every call, so adding the panel again adds
    // them twice.
    super.addNotify();
    
    UserPreferences prefs = DevApp.getPreferences();

    // Set initial values
    mUsername.setText(prefs.getServerUserName());
    if (! mHostnameAssigned) {
      mHostname.setText(prefs.getServerHostName());
    }
    if (! mPortAssigned) {
      mPort.setText(prefs.getServerPort());
    }

    // Assign document listeners for our text fields
    
    JTextField[] fields =
      new JTextField[] {
      mHostname,
      mPort,
      mUsername,
      mPassword
    };

    // Only insertions and removals change the text; attribute changes are ignored.
    DocumentListener completionListener = new DocumentListener() {
      public void insertUpdate(DocumentEvent pEvent) {
        checkCompletion();
      }
      public void removeUpdate(DocumentEvent pEvent) {
        checkCompletion();
      }
      public void changedUpdate(DocumentEvent pEvent) {
      }
    };
    
    // Enter in any field clicks Connect. A disabled button fires no action on doClick.
    ActionListener connectListener = new ActionListener() {
      public void actionPerformed(ActionEvent pEvent) {
        mConnectButton.doClick();
      }
    };
    
    // mPassword is a JPasswordField, a JTextField subclass, so it gets the same listeners.
    for (int i = 0; i < fields.length; i++) {
      fields[i].setActionCommand(CONNECT_TEXT);
      fields[i].addActionListener(connectListener);
      fields[i].getDocument().addDocumentListener(completionListener);
    }
    
    // Determine completion state of the dialog
    checkCompletion();
  }  

  /**
   * Put initial focus on the first field that isn't filled in
   */
  
  public void initializeKeyboardFocus() {
    // Focus order is host, port, user, password. Locked fields are skipped. If every field is
    // filled, focus is left alone.
    String password =
      new String(mPassword.getPassword());
        
    if ((! mHostnameAssigned) &&
        (mHostname.getText().trim().length() == 0)) {
      mHostname.requestFocus();
    } else if ((! mPortAssigned) &&
               (mPort.getText().trim().length() == 0)) {
      mPort.requestFocus();
    } else if (mUsername.getText().trim().length() == 0) {
      mUsername.requestFocus();
    } else if (password.length() == 0) {
      mPassword.requestFocus();
    }
  }
    
  /**
   * Assigns a hostname to use.
   */

  public void assignHostname(String pHostname) {
    mHostname.setText(pHostname);
    // Disabled and read-only. The background matches the panel so the field reads as fixed text.
    mHostname.setBackground(getBackground());
    mHostname.setEnabled(false);
    mHostname.setEditable(false);
    mHostnameAssigned = true;
  }

  /**
   * Assigns a port to use.
   */

  public void assignPort(String pPort) {
    mPort.setText(pPort);
    mPort.setBackground(getBackground());
    mPort.setEnabled(false);
    mPort.setEditable(false);
    mPortAssigned = true;
  }
  
  ////////////////////////////////////////////////////////////////////////
  //  DisplayLocale class
  ////////////////////////////////////////////////////////////////////////
  
  class DisplayLocale {
    
    Locale mLocale;
    
    public DisplayLocale(Locale pLocale) {
      mLocale = pLocale;
    }
    
    public Locale getLocale() {
      return (mLocale);
    }
    
    public String toString() {
      // The locale's name in the default locale, e.g. "French (France)" for Locale.FRANCE under
      // English.
      return (mLocale.getDisplayName());
    }    
  }
}
