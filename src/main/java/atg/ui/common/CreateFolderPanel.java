package atg.ui.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel holding the location and folder fields; the template sets its fields and buttons.
 */
public
class CreateFolderPanel extends JPanel {
  ////////////////////////////////////////////////////////////////////////
  // Constants
  ////////////////////////////////////////////////////////////////////////
  
  /**
   * The class version string.
   */
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/CreateFolderPanel.java#2 $$Change: 768621 $";
  
  ////////////////////////////////////////////////////////////////////////
  // Resources
  ////////////////////////////////////////////////////////////////////////

  static final String OK_TEXT =
    DevApp.getResourceString("okText");
  

  ////////////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////////////
  
  // the parent folder 
  JTextField mLocation;

 // the name of the folder 
  JTextField mFolder;

  // The help button for this panel 
  JButton mHelpButton;
  
  // The "ok" button for this dialog. 
  JButton mOkButton;
  
  // The "cancel" button for this panel. 
  JButton mCancelButton;

  ////////////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////////////
  
  /**
   * Sets the location 
   */
  public void setLocation(JTextField pLocation) {
    mLocation = pLocation;
  }

  /**
   * returns the location
   */
  public String getLocationText() {
    return (mLocation.getText());
  }

  /**
   * mLocation must already be set.
   */
  public void setLocationText(String pLocation) {
    mLocation.setText(pLocation);
  }
  
  /**
   * Sets the folder 
   */
  public void setFolder(JTextField pFolder) {
    mFolder = pFolder;
  }

  /**
   * returns the folder text field
   */
  public JTextField getFolder() {
    return (mFolder);
  }

   /**
   * returns the folder text
   */
  public String getFolderText() {
    return (mFolder.getText());
  }
  
  /**
   * sets the folder text
   */
  public void setFolderText(String pFolder) {
      mFolder.setText(pFolder);
  }

  /**
   * Sets the help button for this dialog.
   */

  public void setHelpButton(JButton pButton) {
    mHelpButton = pButton;
  }
  
  /**
   * Returns the OK button for this dialog.
   */
  public JButton getOkButton() {
    return (mOkButton);
  }
  
  /**
   * Sets the ok button.
   */
  public void setOkButton(JButton pButton) {
    // Unlike setConnectButton in ClientConnectionPanel, this does not update the button state;
    // addNotify does.
    mOkButton = pButton;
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
    mOkButton.setEnabled(okActionEnabled());
  }
  
  /**
   * Returns whether the OK action associated with this dialog
   * is enabled or not.
   */

  boolean okActionEnabled() {
    // Determine if all variables are set
    return (mFolder.getText().length() > 0);
  }
  
  
  /**
   * Called when this panel is added to its parent.  We initialize
   * any listeners here.
   */

  public void addNotify() {
    // Requires mFolder and mOkButton to be set; checkCompletion does not check for null. Listeners
    // are added on every call.
    super.addNotify();
    
    // Assign document listeners for our text fields
    mFolder.setActionCommand(OK_TEXT);
    mFolder.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent pEvent) {
        // Enter clicks OK; a disabled button fires no action.
        mOkButton.doClick();
      }
    });

    mFolder.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent pEvent) {
        checkCompletion();
      }
      public void removeUpdate(DocumentEvent pEvent) {
        checkCompletion();
      }
      // Attribute changes leave the text unchanged.
      public void changedUpdate(DocumentEvent pEvent) {
      }
    });

    // The dialog's window listener later moves focus to the folder field on first activation.
    mLocation.requestFocus();
    
    // Determine completion state of the dialog
    checkCompletion();
  }  

}
