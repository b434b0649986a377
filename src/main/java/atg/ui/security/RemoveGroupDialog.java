package atg.ui.security;

import atg.security.AccountManager;
import atg.security.AccountTypes;
import atg.security.NoSuchAccountException;
import atg.security.PermissionDeniedException;
import atg.ui.common.DevOptionPane;
import atg.ui.common.UIUtilities;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

//--------------------------------------------------------------------------------
/**
 * This dialog is used to delete groups.
 */
//--------------------------------------------------------------------------------
public class RemoveGroupDialog
  extends JDialog
  implements AccountTypes
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/security/RemoveGroupDialog.java#2 $$Change: 768621 $";
  //================================================================================
  // static variables
  //================================================================================

  /**
   * The XclTemplate describing the delete group dialog.
   */
  static XclTemplate TEMPLATE = Xuill.getTemplate("atg.ui.security.RemoveGroupTemplate");

  /**
   * The title of the delete group dialog.
   */
  static final String DELETE_GROUP_DIALOG_TITLE = SecurityResources.getString("deleteGroupDialogTitle");

  /**
   * The title of an error dialog.
   */
  static final String ERROR_DIALOG_TITLE = SecurityResources.getString("errorDialogTitle");

  /**
   * The message to display when an invalid account name is given.
   */
  static final String GROUP_DOES_NOT_EXIST = SecurityResources.getString("groupDoesNotExist");

  /**
   * The message to display when permission is denied on the delete group operation.
   */
  static final String DELETE_GROUP_PERMISSION_DENIED = SecurityResources.getString("deleteGroupPermissionDenied");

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
   * The name of the account to delete.
   */
  private String mAccountName;

  //================================================================================
  // constructors
  //================================================================================
  
  //-------------------------------------
  //
  /**
   * Create a RemoveGroupDialog.
   */
  public RemoveGroupDialog(JFrame pFrame, TaskStaffGroups pTask, AccountManager pAccountManager) {
    // Modal: show() blocks until the dialog is hidden.
    super(pFrame, DELETE_GROUP_DIALOG_TITLE, true);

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
   * Show the dialog with the given account name.
   */
  public synchronized void show(String pAccountName) {
    // Must be set before showing, because ok() removes whatever name is stored here; the plain
    // show() keeps the previous name.
    mAccountName = pAccountName;
    // The modal show blocks, so this method holds the dialog's lock until the dialog closes.
    show();
  }

  /**
   * Remove the account, then refresh the task and close the dialog.
   */
  public void ok() {
    // Failures are reported in an error dialog and are not rethrown.
    try {
      // attempt to remove the account
      mAccountManager.removeAccount(mAccountName);
    } catch (NoSuchAccountException nsae) {
      error(GROUP_DOES_NOT_EXIST);
    } catch(PermissionDeniedException pde) {
      error(DELETE_GROUP_PERMISSION_DENIED);
    } finally {
      // Runs whether or not removal succeeded, so the task list is refreshed and the dialog closed
      // after the error dialog is dismissed.
      mTask.refresh();
      hide();
    }
  }
  
  /**
   * Close the dialog.
   */
  public void cancel() {
    hide();
  }
  
  /**
   * Show the dialog.
   */
  @Override
  public void show() {
    // Packed before positioning so the position uses the final size.
    pack();
    UIUtilities.positionDialog(this);
    super.show();
  }
}
