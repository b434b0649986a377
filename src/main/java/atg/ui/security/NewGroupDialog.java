package atg.ui.security;

import atg.security.AccountExistsException;
import atg.security.AccountManager;
import atg.security.AccountTypes;
import atg.security.InvalidAttributeException;
import atg.security.PermissionDeniedException;
import atg.ui.common.DevOptionPane;
import atg.ui.common.HelpAction;
import atg.ui.common.UIUtilities;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

//--------------------------------------------------------------------------------
/**
 * This dialog is used to create new groups.
 */
//--------------------------------------------------------------------------------
public class NewGroupDialog
  extends JDialog
  implements AccountTypes
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/security/NewGroupDialog.java#2 $$Change: 768621 $";
  //================================================================================
  // static variables
  //================================================================================

  /**
   * The XclTemplate describing the add group dialog.
   */
  static XclTemplate TEMPLATE = Xuill.getTemplate("atg.ui.security.NewGroupTemplate");

  /**
   * The title of the new group dialog.
   */
  static final String NEW_GROUP_DIALOG_TITLE = SecurityResources.getString("newGroupDialogTitle");

  /**
   * The title of an error dialog.
   */
  static final String ERROR_DIALOG_TITLE = SecurityResources.getString("errorDialogTitle");

  /**
   * The message displayed when bad account name is given.
   */
  static final String MISSING_GROUP_NAME = SecurityResources.getString("missingGroupName");

  /**
   * The message displayed when the AccountManager detects an illegal attribute.
   * The parameter {0} is the error message.
   */
  static final String ATTRIBUTE_DISALLOWED = SecurityResources.getString("attributeDisallowed");

  /**
   * The message displayed when an account auth name already exists.
   */
  static final String ACCOUNT_EXISTS = SecurityResources.getString("accountExists");

  /**
   * The message displayed when permission is denied on the new group operation.
   */
  static final String NEW_GROUP_PERMISSION_DENIED = SecurityResources.getString("newGroupPermissionDenied");

  //================================================================================
  // instance variables
  //================================================================================

  /**
   * The Task that owns this dialog.
   */
  private TaskStaffGroups mTask;

  /**
   * The AccountManager that this dialog interfaces with.
   */
  private AccountManager mAccountManager;

  /**
   * field for the account name
   */
  private JTextField mNameField;

  /**
   * field for the account description
   */
  private JTextArea mDescriptionArea;
  
  /**
   * The HelpAction
   */
  private HelpAction mHelpAction = null;
  
  //================================================================================
  // constructors
  //================================================================================
  
  //-------------------------------------
  //
  /**
   * Create a NewGroupDialog.
   */
  public NewGroupDialog(JFrame pFrame, TaskStaffGroups pTask, AccountManager pAccountManager) {
    // Modal: show() blocks until the dialog is hidden.
    super(pFrame, NEW_GROUP_DIALOG_TITLE, true);

    // set member variables
    mTask = pTask;
    mAccountManager = pAccountManager;
    
    // initialize the GUI
    XclContext context = TEMPLATE.createContext();
    
    // create and set the dialog content pane
    JComponent content = (JComponent) context.getElement("Root");
    // The element names used here must match those defined in the NewGroupTemplate.
    setContentPane(content);

    // store the dialog in the context
    context.putElement("Dialog", this);

    // These casts fail if the template supplies a different component type.
    mNameField = (JTextField) context.getElement("NameField");
    mDescriptionArea = (JTextArea) context.getElement("DescriptionArea");
    
    mHelpAction = new HelpAction("addGroupDialogHelpID", content, this);	 
  }
  
  //================================================================================
  // methods
  //================================================================================

  /**
   * Display an error.
   */
  private void error(String pMessage) {
    DevOptionPane.showMessageDialog(this, pMessage,
				 ERROR_DIALOG_TITLE,
				 JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * Create the group from the entered name and description.
   */
  public void ok() {
    // get the account name
    String groupName = mNameField.getText().trim();
    // Trimmed first, so a whitespace-only name is rejected and surrounding spaces are never
    // stored.
    if (groupName.length() == 0) {
      error(MISSING_GROUP_NAME);
      return;
    }

    // account attributes
    String descriptionAttribute = mAccountManager.getDescriptionAttribute();
    // Stays null when the manager has no description attribute, and createAccount then receives
    // null.
    HashMap attributes = null;
    if (descriptionAttribute != null) {
      attributes = new HashMap(7);
      String description = mDescriptionArea.getText().trim();
      // An empty description leaves the map empty rather than storing an empty string.
      if (description.length() > 0) {
	attributes.put(mAccountManager.getDescriptionAttribute(), description);
      }
    }
    
    // Each failure shows an error and returns, leaving the dialog open with the entered text so it
    // can be corrected.
    try {
      // 2 is the group account type
      mAccountManager.createAccount(groupName, 2, attributes);
    } catch (InvalidAttributeException e) {
      error(MessageFormat.format(ATTRIBUTE_DISALLOWED, e.getMessage()));
      return;
    } catch (AccountExistsException e) {
      error(ACCOUNT_EXISTS);
      return;
    } catch (PermissionDeniedException e) {
      error(NEW_GROUP_PERMISSION_DENIED);
      return;
    }
    
    // refresh the Task
    mTask.refresh();
    
    // close the dialog
    hide();
  }
  
  /**
   * Close the dialog.
   */
  public void cancel() {
    hide();
  }
  
  
  /**
   * Invoke the Help system, passing a HelpAction
   */
  public void help() {
    mHelpAction.actionPerformed(new ActionEvent(this, 0, "NewGroupDialogHelpAction"));
  }
  
  /**
   * Clear and show the dialog.
   */
  @Override
  public void show() {
    // Cleared on every show, so reopening never displays earlier input.
    mNameField.setText("");
    mDescriptionArea.setText("");
    // Packed before positioning so the position uses the final size.
    pack();
    UIUtilities.positionDialog(this);
    super.show();
  }
}
