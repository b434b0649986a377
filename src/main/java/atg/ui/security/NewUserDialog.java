package atg.ui.security;

import atg.security.Account;
import atg.security.AccountExistsException;
import atg.security.AccountManager;
import atg.security.AccountTypes;
import atg.security.InvalidAttributeException;
import atg.security.PasswordHasher;
import atg.security.PasswordHasher2;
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

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

//--------------------------------------------------------------------------------
/**
 * This dialog is used to create new users.
 */
//--------------------------------------------------------------------------------
public class NewUserDialog
  extends JDialog
  implements AccountTypes
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/security/NewUserDialog.java#2 $$Change: 768621 $";
  //================================================================================
  // static variables
  //================================================================================

  /**
   * The XclTemplate describing the add user dialog.
   */
  static XclTemplate TEMPLATE = Xuill.getTemplate("atg.ui.security.NewUserTemplate");

  /**
   * The title of the new user dialog.
   */
  static final String NEW_USER_DIALOG_TITLE = SecurityResources.getString("newUserDialogTitle");

  /**
   * The title of an error dialog.
   */
  static final String ERROR_DIALOG_TITLE = SecurityResources.getString("errorDialogTitle");

  /**
   * The message displayed when bad account name is given.
   */
  static final String MISSING_ACCOUNT_NAME = SecurityResources.getString("missingAccountName");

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
   * The message displayed when permission is denied on the new user operation.
   */
  static final String NEW_USER_PERMISSION_DENIED = SecurityResources.getString("newUserPermissionDenied");

  /**
   * The message displayed when mismatched passwords are typed in.
   */
  static final String MISMATCHED_PASSWORDS = SecurityResources.getString("mismatchedPasswords");

  /**
   * The message displayed when new account creation returns a null account.
   */
  static final String ACCOUNT_CREATION_ERROR = SecurityResources.getString("cannotCreateAccount");

  //================================================================================
  // instance variables
  //================================================================================

  /**
   * The Task that owns this dialog.
   */
  private TaskStaffAdmin mTask;

  /**
   * The AccountManager that this dialog interfaces with.
   */
  private AccountManager mAccountManager;

  /**
   * The field for the user's first name
   */
  private JTextField mFirstNameField;

  /**
   * The field for the user's last name
   */
  private JTextField mLastNameField;

  /**
   * The field for the user's account name
   */
  private JTextField mAccountNameField;

  /**
   * The field where the user's account password is entered.
   */
  private JTextField mPasswordField;

  /**
   * The confirmation field where the user's account password is entered again.
   */
  private JTextField mConfirmField;
  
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
   * Create a NewUserDialog.
   */
  public NewUserDialog(JFrame pFrame, TaskStaffAdmin pTask, AccountManager pAccountManager) {
    // Modal: show() blocks until the dialog is hidden.
    super(pFrame, NEW_USER_DIALOG_TITLE, true);

    // set member variables
    mTask = pTask;
    mAccountManager = pAccountManager;
    
    // initialize the GUI
    XclContext context = TEMPLATE.createContext();
    
    // create and set the dialog content pane
    JComponent content = (JComponent) context.getElement("Root");
    setContentPane(content);

    // store the dialog in the context
    context.putElement("Dialog", this);

    // store the client fields
    mFirstNameField = (JTextField) context.getElement("FirstNameField");
    mLastNameField = (JTextField) context.getElement("LastNameField");
    mAccountNameField = (JTextField) context.getElement("LoginNameField");
    // The casts check the template's element types; the fields are then read through
    // JTextField.getText.
    mPasswordField = (JPasswordField) context.getElement("PasswordField");
    mConfirmField = (JPasswordField) context.getElement("ConfirmPasswordField");	 
    // The help ID and element names must match those defined in the NewUserTemplate.
    mHelpAction = new HelpAction("addUserDialogHelpID", content, this);
      
    // set the OK button as the default
    getRootPane().setDefaultButton((JButton) context.getElement("OkButton"));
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
   * Create the user account from the entered fields.
   */
  public void ok() {
    // get the account password
    // get the account password confirmation
    // make sure they match. if they don't, put up an error dialog
    String password = mPasswordField.getText();
    // Passwords are compared exactly and never trimmed, so whitespace counts.
    String confirm = mConfirmField.getText();
    // Checked before the account name, so a mismatch is reported first.
    if (!password.equals(confirm)) {
      error(MISMATCHED_PASSWORDS);
      return;
    }

    // get the auth name
    String accountName = mAccountNameField.getText().trim();
    // A whitespace-only name is rejected; the trimmed name is also what the hasher receives.
    if (accountName.length() == 0) {
      error(MISSING_ACCOUNT_NAME);
      return;
    }

    // encrypt the password
    PasswordHasher hasher = mAccountManager.getPasswordHasher();
    // With no hasher, the password is stored as typed.
    if (hasher != null) {
      // check if this is a PasswordHasher2
      if(hasher instanceof PasswordHasher2) {
        // A PasswordHasher2 also receives the account name, so the same password can hash
        // differently for different accounts.
        password =
              ((PasswordHasher2)hasher).encryptPassword(accountName, password);
      } else {
        password = hasher.encryptPassword(password);
      }
    }
      
    // account attributes
    HashMap attributes = new HashMap(7);

    // add first name if necessary
    // the first_name attribute
    String firstNameAttribute = mAccountManager.getFirstNameAttribute();
    // An attribute is set only when the manager defines it and the trimmed field is non-empty.
    if (firstNameAttribute != null) {
      String firstName = mFirstNameField.getText().trim();
      if (firstName.length() > 0) {
	attributes.put(firstNameAttribute, firstName);
      }
    }

    // add lastName name if necessary
    // the last_name attribute
    String lastNameAttribute = mAccountManager.getLastNameAttribute();
    if (lastNameAttribute != null) {
      String lastName = mLastNameField.getText().trim();
      if (lastName.length() > 0) {
	attributes.put(lastNameAttribute, lastName);
      }
    }

    // add password attribute if necessary
    String passwordAttribute = mAccountManager.getPasswordAttribute();
    // Without a password attribute, the password is not passed to createAccount at all.
    if (passwordAttribute != null) {
      attributes.put(passwordAttribute, password);
    }
    
    // Each exception shows an error and returns, keeping the dialog open for correction.
    try {
      // 1 is the user account type
      Account account = mAccountManager.createAccount(accountName, 1, attributes);
      if (account == null) {
	error(ACCOUNT_CREATION_ERROR); 
      }
    } catch (InvalidAttributeException e) {
      error(MessageFormat.format(ATTRIBUTE_DISALLOWED, e.getMessage()));
      return;
    } catch (AccountExistsException e) {
      error(ACCOUNT_EXISTS);
      return;
    } catch (PermissionDeniedException e) {
      error(NEW_USER_PERMISSION_DENIED);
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
    mHelpAction.actionPerformed(new ActionEvent(this, 0, "NewUserDialogHelpAction"));
  }
  
  /**
   * Clear and show the dialog.
   */
  @Override
  public void show() {
    // All fields, passwords included, are cleared on every show so earlier entries never reappear.
    mFirstNameField.setText("");
    mLastNameField.setText("");
    mAccountNameField.setText("");
    mPasswordField.setText("");
    mConfirmField.setText("");
    // Packed before positioning so the position uses the final size.
    pack();
    UIUtilities.positionDialog(this);
    super.show();
  }
}
