package atg.ui.userdirectory.admin;

import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.userdirectory.admin.model.RepositoryUserDirectoryClient;
import atg.ui.userdirectory.picker.UserDirectoryPickerTemplate;
import atg.ui.userdirectory.picker.UserDirectoryResources;
import atg.ui.userdirectory.picker.UserDirectoryTree;
import atg.ui.userdirectory.picker.model.UserDirectoryNode;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.awt.Frame;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * Dialog for picking external roles from the user directory.  This
 * pops up a tree of directories/roles.  Single or multiselect are
 * supported.
 *
 */
public class UserDirectoryRolePicker
  extends UserDirectoryPickerTemplate
{
  ////////////////////////////////////////////
  //
  // Constants
  //
  ////////////////////////////////////////////
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/UserDirectoryRolePicker.java#2 $$Change: 768647 $";

  //
  // Title text
  //
  final static String TITLE =
    UserDirectoryResources.getString
    ("userDirectoryRolePickerTitle");

  ////////////////////////////////////////////
  //
  // Member variables
  //
  ////////////////////////////////////////////

  //
  // Context
  //
  XclContext mContext;

  ////////////////////////////////////////////
  //
  // Constructors
  //
  ////////////////////////////////////////////
  /**
   * Constructs a role picker.
   */
  public UserDirectoryRolePicker
    (Frame pParent,
     ProjectModel pModel,
     RepositoryUserDirectoryClient client)
  {
    // The superclass constructor must run first: the cast below reads mUserDirectoryClient, which
    // this class never assigns itself.
    super(pParent, pModel, client);


    // Get the external user directories
    UserDirectoryNode[] nodes = null;
    nodes = ((RepositoryUserDirectoryClient)mUserDirectoryClient).
      listExternalUserDirectories();

    // Get the string array
    String[] userDirectoryNames = null;
    // When no external directories are returned, userDirectoryNames stays null and is passed to
    // initRolesTree as null.
    if (nodes != null){
      userDirectoryNames = new String[nodes.length];

      for (int i=0; i < nodes.length; i++){
          userDirectoryNames[i] = nodes[i].getName();
      }
    }

    //
    // Load the template
    //
    XclTemplate sTemplate = Xuill.getTemplate
      ("atg.ui.userdirectory.admin." +
       "UserDirectoryRolePickerTemplate");
    // The template context must exist before any getElement lookup below, so this step comes
    // first.
    mContext = sTemplate.createContext();
    setupDialogXuill(mContext, TITLE);

    //
    // Init the tree
    //
    UserDirectoryTree rolesTree =
      (UserDirectoryTree)mContext.getElement
      ("RolesTree");

    // Hook up tool tips to the tree
    ToolTipManager.sharedInstance().registerComponent(rolesTree);

    // Init tree model
    initRolesTree(rolesTree, userDirectoryNames);

    // Single selection
    rolesTree.setMultiSelect(false);

    //
    // Set initial button state
    //
    mOKButton =
      (JButton)mContext.getElement("OkButton");
    // The OK button starts disabled, and nothing in this class enables it.
    mOKButton.setEnabled(false);

  } // end of constructor


  ////////////////////////////////////////////
  //
  // Static Factory methods
  //
  ////////////////////////////////////////////
  /**
   * Pops up the user directory role picker.
   */
  public static UserDirectoryRolePicker
    pickPrincipal(JPanel parent,
                  ProjectModel projectModel)
  {
    // Opens with no preselection and in single-select mode.
    return pickPrincipal(parent, projectModel, null,
                         false);
  }

  /**
   * Pops up the user directory role picker.
   */
  public static UserDirectoryRolePicker
    pickPrincipal(JPanel parent,
                  ProjectModel projectModel,
                  Collection selectNodes,
                  boolean multiSelect)
  {
    // The tool registered as userdirectoryClient must be a RepositoryUserDirectoryClient, or this
    // cast throws.
    UserDirectoryRolePicker dlg = new UserDirectoryRolePicker
      (getFrameAncestor(parent), projectModel,
      (RepositoryUserDirectoryClient)projectModel.getTool
       ("userdirectoryClient"));

    // The dialog is packed before it is positioned and shown.
    dlg.pack();
    // This runs after construction, so it overrides the single selection the constructor sets.
    dlg.setMultiSelect(multiSelect);

    // A null collection leaves the tree with nothing preselected.
    if (selectNodes != null){
      dlg.setSelection(selectNodes);
    }

    UIUtilities.positionDialog(dlg);
    dlg.setVisible(true);

    // Returns null unless the dialog reports OK, so callers must check for null.
    if (dlg.isOk()){
      return dlg;
    }
    else{
      return null;
    }

  } // end of pickPrincipal()

} // end of class
