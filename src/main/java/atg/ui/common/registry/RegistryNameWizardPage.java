/*
 * A wizard page where the user picks a folder in a registry tree and types a name, which together
 * form the pathname of the new item. setTree, setField, setRegistryName and setResourceBundle must
 * be called before the page is shown, because pageShown builds the tree model from the registry
 * name and getPathname reads the field. Tree selection sets the chosen folder, and key releases in
 * the field refresh the wizard's buttons. On finish, an item that already exists at the path is
 * replaced only after the user confirms.
 */
package atg.ui.common.registry;

import atg.service.registry.RegistryException;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.CreateFolderDialog;
import atg.ui.common.DevApp;
import atg.ui.common.DevOptionPane;
import atg.ui.common.model.RegistryClient;
import atg.ui.common.wizard.DefaultWizardPage50;
import atg.ui.common.wizard.WizardPage50;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;

/**
 * Wizard page for choosing the folder (in a tree of the registry mRegistryName) and the name of
 * a new registry item. Its strings are the keys <code>&lt;stem&gt;&lt;Key&gt;</code> of the
 * bundle given to setResourceBundle (stem "registryNameWizardPage" unless another is given).
 */
public class RegistryNameWizardPage
  extends DefaultWizardPage50
  implements WizardPage50
{
  /** the registry the item is created in */
  protected String mRegistryName;
  /** the tree of the registry's folders and items */
  protected RegistryTree mTree;
  /** the name of the new item */
  protected JTextField mField;

  ResourceBundle mBundle;
  String mStem = "registryNameWizardPage";
  /**
   * The folder the name is added to; it starts at the root and then follows the tree selection.
   */
  String mDirectory = "/";

  public RegistryNameWizardPage()
  {
    super("namePage");
  }

  public void setTree(RegistryTree pTree)
  {
    mTree = pTree;
    // The root is shown so that the registry's top folder can be chosen as a location.
    mTree.setRootVisible(true);
    mTree.addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent pEvent) {
          RegistryTreeObject item = mTree.getSelectedRegistryTreeObject();
          if (item != null)
            mDirectory = item.isDirectory() ? item.getPathname() : item.getParentPathname();
          if (mContentPanel != null)
            mContentPanel.updateButtons();
        }
      });
  }

  public RegistryTree getTree()
  {
    return mTree;
  }

  public void setField(JTextField pField)
  {
    mField = pField;
    // The buttons are refreshed on key release, after the key has changed the field's text.
    mField.addKeyListener(new KeyAdapter() {
        public void keyReleased(KeyEvent pEvent) {
          if (mContentPanel != null)
            mContentPanel.updateButtons();
        }
      });
  }

  public void setTreeCellRenderer(TreeCellRenderer pRenderer)
  {
    // setTree must have been called first.
    mTree.setCellRenderer(pRenderer);
  }

  public void setRegistryName(String pRegistryName)
  {
    mRegistryName = pRegistryName;
  }

  /**
   * The strings of the page: pBundle's keys that start with pStem (with null, the stem
   * "registryNameWizardPage").
   */
  public void setResourceBundle(ResourceBundle pBundle, String pStem)
  {
    mBundle = pBundle;
    if (pStem != null)
      mStem = pStem;
  }

  /** The string pStem + pKey of the page's bundle, or null */
  public String getResourceString(String pKey)
  {
    if (mBundle == null)
      return null;
    try {
      // The key is the stem followed by pKey; for example, stem "registryNameWizardPage" and key
      // "Error" read "registryNameWizardPageError".
      return mBundle.getString(mStem + pKey);
    }
    catch (MissingResourceException exc) {
      return null;
    }
  }

  /** Shows the registry's tree, with the folder the wizard started from selected */
  public void pageShown()
  {
    // A new model is built, and so the registry is read again, each time the page is shown.
    mTree.setModel(RegistryTreeModel.createModel(getProjectModel(), mRegistryName, null));
    String start = (mContentPanel == null) ? null : mContentPanel.getPathname();
    // mDirectory is set before the selection on purpose: when the path exists in the tree, the
    // selection listener replaces it, with the parent folder if the path is an item; when it does
    // not, start stays the chosen folder.
    if (start != null && start.length() > 0) {
      mDirectory = start;
      mTree.makeItemVisible(start);
      mTree.selectItem(start);
    }
    super.pageShown();
    mContentPanel.updateButtons();
  }

  /** The chosen folder and name, or null while no name is given */
  public String getPathname()
  {
    String name = mField.getText().trim();
    if (name.length() == 0)
      return null;
    // A slash is added only when the folder lacks one; for example, folder "/" and name "a" give
    // "/a", and folder "/x" gives "/x/a".
    return mDirectory.endsWith("/") ? mDirectory + name : mDirectory + "/" + name;
  }

  /**
   * On finish, the name must be given; an item that exists at the path is replaced only when
   * the user agrees.
   */
  public boolean validatePage(boolean pFinish)
  {
    String pathname = getPathname();
    // Before finish, only a non-empty name is needed, and the registry is not read.
    if (!pFinish)
      return pathname != null;
    if (pathname == null) {
      DevOptionPane.showMessageDialog(this, getResourceString("NoItemSpecifiedError"),
                                      getResourceString("Error"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    try {
      RegistryClient client = getProjectModel().getRegistryClient();
      // A null descriptor means nothing exists at the path, so the page completes without asking.
      if (client.getDescriptor(mRegistryName, pathname) == null)
        return true;
      // The pathname is the first argument of the ConfirmReplace pattern.
      String message = MessageFormat.format(getResourceString("ConfirmReplace"), new Object[] { pathname });
      return DevOptionPane.showConfirmDialog(this, message, getResourceString("ConfirmReplaceTitle"),
                                             JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
        == JOptionPane.YES_OPTION;
    }
    catch (RegistryException exc) {
      // If the registry cannot be read, the page finishes without the replace check.
      return true;
    }
  }

  /** Asks for a folder name and creates it under the selected folder */
  public void createFolder()
  {
    RegistryClient client = getProjectModel().getRegistryClient();
    try {
      RegistryTreeObject parent = client.getTreeObject(mRegistryName, mDirectory);
      // If the chosen folder is not found in the registry, the new folder is placed under the
      // root.
      if (parent == null)
        parent = client.getTreeObject(mRegistryName, "/");
      // The name offered in the dialog is the part after the last slash of the pathname that
      // getUniquePathname returns for the parent and the FolderName string.
      String unique = client.getUniquePathname(mRegistryName, parent.getPathname(), getResourceString("FolderName"));
      String folder = CreateFolderDialog.createFolder(DevApp.getMainFrame(), parent.getPathname(),
                                                      unique.substring(unique.lastIndexOf('/') + 1));
      // A cancelled dialog gives null and creates nothing; the folder is shown only when
      // addDirectory returns true.
      if (folder != null && client.addDirectory(mRegistryName, parent.getChildPathname(folder))) {
        RegistryTreeObject created = client.getTreeObject(mRegistryName, parent.getChildPathname(folder));
        if (created != null) {
          // itemUpdated reloads the whole tree model so that the new folder has a node, and
          // selecting it then makes it the chosen folder through the selection listener.
          mTree.itemUpdated(created);
          mTree.selectItem(created.getPathname());
        }
      }
    }
    catch (RegistryException exc) {
    }
  }
}
