/*
 * Builds an organization-picking dialog on UserDirectoryPickerTemplate. The constructor lays out
 * the dialog from an Xuill template, finds its OrganizationsTree and roots it at an
 * OrganizationRootNode over the names of the client's external user directories. pickPrincipal is
 * the usual entry point: it builds the dialog with the project's userdirectoryClient tool, applies
 * the selection mode and any preselected nodes, shows the dialog and returns it only if the user
 * confirmed.
 */
package atg.ui.userdirectory.admin;

import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.userdirectory.admin.model.RepositoryUserDirectoryClient;
import atg.ui.userdirectory.picker.UserDirectoryPickerTemplate;
import atg.ui.userdirectory.picker.UserDirectoryResources;
import atg.ui.userdirectory.picker.UserDirectoryTree;
import atg.ui.userdirectory.picker.model.OrganizationRootNode;
import atg.ui.userdirectory.picker.model.UserDirectoryNode;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.awt.Frame;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * The dialog in which the user picks organizations of the external user directories, as
 * UserDirectoryRolePicker does for roles.
 */
public class UserDirectoryOrganizationPicker
  extends UserDirectoryPickerTemplate
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * Used both as the dialog title and as the label of the tree's root node.
   */
  final static String TITLE =
    UserDirectoryResources.getString("userDirectoryOrganizationPickerTitle");

  XclContext mContext;

  /**
   * Constructs an organization picker over the external user directories of pClient.
   */
  public UserDirectoryOrganizationPicker(Frame pParent, ProjectModel pModel,
                                         RepositoryUserDirectoryClient pClient)
  {
    super(pParent, pModel, pClient);
    UserDirectoryNode[] nodes = pClient.listExternalUserDirectories();
    // Stays null when the client returns no directory nodes, and is then passed to the root node
    // as null.
    String[] userDirectoryNames = null;
    if (nodes != null) {
      userDirectoryNames = new String[nodes.length];
      for (int i = 0; i < nodes.length; i++)
        userDirectoryNames[i] = nodes[i].getName();
    }

    XclTemplate template = Xuill.getTemplate
      ("atg.ui.userdirectory.admin.UserDirectoryOrganizationPickerTemplate");
    mContext = template.createContext();
    setupDialogXuill(mContext, TITLE);

    UserDirectoryTree tree = (UserDirectoryTree)mContext.getElement("OrganizationsTree");
    // Registered with the shared tooltip manager so that the tree's tooltips are shown.
    ToolTipManager.sharedInstance().registerComponent(tree);
    initTree(tree, new OrganizationRootNode(userDirectoryNames, TITLE));
    tree.setMultiSelect(false);
    // The OK button starts disabled and the tree starts single-select; pickPrincipal can then pass
    // pMultiSelect to the dialog's setMultiSelect.
    mOKButton.setEnabled(false);
  }

  /**
   * Pops up the organization picker with pSelectNodes selected; returns it when the user
   * chose OK, else null.
   */
  public static UserDirectoryOrganizationPicker pickPrincipal(JPanel pParent, ProjectModel pProjectModel,
                                                              Collection pSelectNodes,
                                                              boolean pMultiSelect)
  {
    UserDirectoryOrganizationPicker dlg = new UserDirectoryOrganizationPicker
      (getFrameAncestor(pParent), pProjectModel,
       (RepositoryUserDirectoryClient)pProjectModel.getTool("userdirectoryClient"));
    dlg.pack();
    dlg.setMultiSelect(pMultiSelect);
    // The preselection is applied after pack and before the dialog is shown; when pSelectNodes is
    // null this step is skipped.
    if (pSelectNodes != null)
      dlg.setSelection(pSelectNodes);
    UIUtilities.positionDialog(dlg);
    dlg.setVisible(true);
    return dlg.isOk() ? dlg : null;
  }
}
