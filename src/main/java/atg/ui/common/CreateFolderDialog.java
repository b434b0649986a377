/*
 * Shows a modal dialog that asks for a new folder name under a displayed location. createFolder
 * builds, packs, positions and shows the dialog. Because the dialog is modal, show() blocks until
 * ok() or cancel() disposes it. Afterwards createFolder returns the panel's folder text only if
 * ok() accepted it, and null otherwise. The content panel is taken from the shared template's
 * context under "CreateFolder", and the dialog registers itself in that context as "dialog".
 */
package atg.ui.common;

import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JTextField;

public
class CreateFolderDialog extends JDialog {

  ////////////////////////////////////////////////////////////////////////
  // Constants
  ////////////////////////////////////////////////////////////////////////
  
  /**
   * The class version string.
   */
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/CreateFolderDialog.java#2 $$Change: 768621 $";
  
  ////////////////////////////////////////////////////////////////////////
  // resources
  ////////////////////////////////////////////////////////////////////////

  static final String TITLE =
    DevApp.getResourceString("createFolderTitle");


  ////////////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////////////

  static XclTemplate sTemplate =
    Xuill.getTemplate("atg.ui.common.CommonTemplate");


  /**
   * The element context.
   */
  
  XclContext mContext = sTemplate.createContext();


  /**
   * The main contents of the dialog.
   */
  
  CreateFolderPanel mContentPanel;
  
 
  /**
   * Set only by ok(). It stays false after cancel or closing the window, which createFolder turns
   * into a null result.
   */
  protected boolean mOk = false;
  
  
  ////////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////////

  public CreateFolderDialog() {
    // Passes null for the parent frame, location text and default folder name.
    this(null, null, null);
  }

  public CreateFolderDialog(Frame pParent, String pLocation, String pDefaultName) {
    // Modal, so show() in createFolder does not return until dispose() is called.
    super(pParent, true);
    
    // Configure this dialog
    setTitle(TITLE);
        
    // Extract the content pane from the context
    mContentPanel =
      (CreateFolderPanel)mContext.getElement("CreateFolder");
    mContext.putElement("dialog",
                        this);
    // The panel's text fields must already exist from the template, since these setters write
    // straight into them.
    mContentPanel.setLocationText(pLocation);
    mContentPanel.setFolderText(pDefaultName);
    
    // Put the focus on the folder field the first time the dialog is activated
    addWindowListener(new WindowAdapter() {
      // Per-listener flag so focus moves to the folder field only on the first activation, not
      // each time the user returns to the window.
      boolean gotFocus = false;
      public void windowActivated(WindowEvent we) {
        if (!gotFocus) {
          JTextField folder = mContentPanel.getFolder();
          folder.requestFocus();
          gotFocus=true;
        }
      }
    });

    setContentPane(mContentPanel);
    
    // Add generic accelerators to the dialog
    getRootPane().setDefaultButton(mContentPanel.getOkButton());
  }
  

  ////////////////////////////////////////////////////////////////////////
  // Methods
  ////////////////////////////////////////////////////////////////////////

  public boolean isOk() {
    return mOk;
  }
  
  public String getFolder() {
    return mContentPanel.getFolderText();
  }
  

  ////////////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////////////

  public void help() {
    // Builds a fresh HelpAction with the "createFolderHelpID" topic on every call and fires it
    // directly with a synthesized event.
    HelpAction mHelpAction =
      new HelpAction("createFolderHelpID", mContentPanel, this);
    mHelpAction.
      actionPerformed(new ActionEvent(this, 0, "CreateFolderHelpAction"));
  }
  
  public void ok() {
    // Repeats the panel's rule that the name is non-empty, so pressing Enter on an empty field
    // leaves the dialog open. The text is not trimmed, so a lone space passes.
    if (mContentPanel.okActionEnabled()) {
      mOk = true;
      dispose();
    }
  }
  
  public void cancel() {
    dispose();
  }
  
  
  ////////////////////////////////////////////////////////////////////////
  // Dialog Methods
  ////////////////////////////////////////////////////////////////////////

  public static String createFolder(Frame pFrame, String pLocation, String pDefaultName) {
    CreateFolderDialog dialog =
      new CreateFolderDialog(pFrame,
                           pLocation,
                           pDefaultName);

      
    dialog.pack();
    
    UIUtilities.positionDialog(dialog);
    
    dialog.show();

    // Returns the raw field text, untrimmed.
    if (dialog.isOk()) {
      return (dialog.getFolder());
    }
    return (null);
  }
  
}
