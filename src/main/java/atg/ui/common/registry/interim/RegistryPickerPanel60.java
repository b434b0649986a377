package atg.ui.common.registry.interim;

import atg.service.registry.RegistryException;
import atg.service.registry.RegistryFilter;
import atg.service.registry.RegistryTreeObject;
import atg.service.registry.secure.RegistrySecurityException;
import atg.ui.common.CreateFolderDialog;
import atg.ui.common.DevApp;
import atg.ui.common.DevOptionPane;
import atg.ui.common.Picker50NavigationSlot;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RegistryClient;
import atg.ui.common.registry.RegistryTree;
import atg.ui.common.registry.RegistryTreeModel;
import atg.ui.security.acl.ACLAlert;

import java.awt.Container;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;

/****************************************************************************
 * The Registry version of a Picker50NavigationSlot.
 ***************************************************************************/

public class RegistryPickerPanel60 extends Picker50NavigationSlot {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/registry/interim/RegistryPickerPanel60.java#2 $$Change: 768621 $";

/****************************************************************************
 * Create a RegistryPickerPanel60.
 ***************************************************************************/

  public RegistryPickerPanel60 () {
  }

/****************************************************************************
 * Set the label for this picker panel (it is the picker panel's title).
 ***************************************************************************/

  public void setLabel (JLabel pLabel) {
    mLabel = pLabel;
  }

/****************************************************************************
 * Set the tree component.
 ***************************************************************************/

  public void setTree (RegistryTree pRegistryTree) {
    mTree = pRegistryTree;
    mTree.setRootVisible(true);
    mTree.setShowsRootHandles(false);

    // Keeps mDirectory and the name field in step with the tree selection. A cleared selection
    // passes null, which resets the directory to "/".
    mTree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged (TreeSelectionEvent e) {
        setItemName(mTree.getSelectedRegistryTreeObject());
      }
    });
  }

/****************************************************************************
 * Set the create folder button/panel
 ***************************************************************************/

  public void setCreateFolderPanel (JPanel pPanel) {
    mCreateFolderPanel = pPanel;
  }

/****************************************************************************
 * Set the ProjectModel for this RegistryPickerPanel.
 ***************************************************************************/

  public void setProjectModel (ProjectModel pModel, String pRegistryName) {
    // call with no filter
    setProjectModel(pModel, pRegistryName, null);
  }

/****************************************************************************
 * Set the ProjectModel for this RegistryPickerPanel.
 * Also takes a filter - this is to be used for scripts, services, pages
 * forms, etc.
 ***************************************************************************/

  public void setProjectModel (ProjectModel pModel, String pRegistryName, RegistryFilter pFilter) {
    super.setProjectModel(pModel);
    // mRegistryPicker and mTree must already be set, so setRegistryPicker and setTree have to be
    // called before this method. The tree model is replaced only when the picker asks for it.
    if (mRegistryPicker.getCreateTreeModel() == true) {
        mTree.setModel(RegistryTreeModel.createModel(pModel, pRegistryName, pFilter));
    }

    // Must follow super.setProjectModel, because setupDefaults reads the registry client from the
    // project model.
    RegistryTreeObject parent = (RegistryTreeObject)getParentObject();
    if (parent != null)
      setupDefaults(parent.getPathname());
  }

/****************************************************************************
 * Get the corresponding RegistryPicker60Impl.
 ***************************************************************************/

  public RegistryPicker60Impl getRegistryPicker () {
    return mRegistryPicker;
  }

/****************************************************************************
 * Set the corresponding RegistryPicker60Impl.
 ***************************************************************************/

  public void setRegistryPicker (RegistryPicker60Impl pRegistryPicker) {
    setPicker(pRegistryPicker);
    mRegistryPicker = pRegistryPicker;

    TreeCellRenderer renderer = mRegistryPicker.getCellRenderer();

    // A null renderer leaves the tree's current renderer in place. mTree must already be set.
    if (renderer != null)
      mTree.setCellRenderer(renderer);
  }

/****************************************************************************
 * Set the text for the label.
 ***************************************************************************/

  public void setLabelText (String pLabelText) {
    mLabel.setText(pLabelText);
  }

/****************************************************************************
 * Removes the create folder panel when pCreateFolder is false.
 ***************************************************************************/

  public void setCreateFolder (boolean pCreateFolder) {

    // Passing true changes nothing. The panel must still be inside a container when false is
    // passed.
    if (!pCreateFolder) {
      Container parent = mCreateFolderPanel.getParent();
      parent.remove(mCreateFolderPanel);
    }
  }

/****************************************************************************
 * Sets up the filename text field default.  If the supplied item is a file,
 * the tree is opened to it and its name is put in the text field.  Otherwise
 * the tree is opened to its parent and the last path element is used.
 ***************************************************************************/

  public void setupDefaults (String pDefaultPath) {
    // A null path leaves the tree and field as they are. Registry errors below are swallowed, so
    // defaults are simply not applied.
    if (pDefaultPath != null) {
        RegistryClient registryClient = getProjectModel().getRegistryClient();
        try {
            RegistryTreeObject item =
                registryClient.getTreeObject(mRegistryPicker.getRegistryName(),
                                             pDefaultPath);
            // A missing item and a directory are handled alike: the tree opens at the parent path
            // and the last path element becomes the suggested name.
            if (item != null && !item.isDirectory()) {
                // A file was specified as the default, open the tree to that
                // point and set the field selection to the value entered.
                mTree.makeItemVisible(pDefaultPath);
                mTree.selectItem(pDefaultPath);
                setItemName(item, true);
            } else {
                // For example, a default of "/forms/new.jhtml" opens the tree at the parent and
                // puts "new" in the field.
                String parent = RegistryTreeObject.getParentPathname(pDefaultPath);
                mTree.makeItemVisible(parent);
                mTree.selectItem(parent);
                setItemName(pDefaultPath);
            }

        }
        catch (RegistryException re) {
        }
    }
  }

/****************************************************************************
 * Sets the current directory from the selected item, and the filename to
 * the item's name if it is a file.
 ***************************************************************************/

  public void setItemName (RegistryTreeObject pItem) {
    // A null item sets the directory to "/" and leaves the field untouched.
    if (pItem != null)
      setItemName(pItem, !pItem.isDirectory());
    else
      setItemName(pItem, false);
  }

/****************************************************************************
 * Sets the current directory from the selected item, and the filename to
 * the item's name (without extension) if it is treated as a file.
 ***************************************************************************/

  public void setItemName (RegistryTreeObject pItem, boolean pTreatAsFile) {
    String directory = "";
    String name = "";

    if (pItem != null) {
      String path = pItem.getPathname();

      // A container not treated as a file becomes the directory itself and supplies no name.
      if (pItem.getAllowsChildren() && !pTreatAsFile) {
        directory = path;
      } else {
        // Example: "/forms/login.jhtml" gives directory "/forms" and name "login". Only the first
        // dot counts, so "a.b.c" gives "a".
        int index = path.lastIndexOf('/');
        if (index >= 0) {
          directory = path.substring(0, index);
          name = path.substring(index + 1);
          int extension = name.indexOf('.');
          // The test is greater than zero, so a name starting with a dot, such as ".cfg", is kept
          // whole.
          if (extension > 0)
            name = name.substring(0, extension);

        } else {
          directory = path;
        }
      }
    }

    // An item directly under the root, such as "/x", leaves an empty directory here, which is
    // stored as "/".
    if (directory.length() == 0)
      directory = "/";

    mDirectory = directory;

    // Fills the field only when the user has not typed a name since the last fill, so tree clicks
    // never overwrite typed text. pItem is non-null here, since name is non-empty only when an
    // item was given.
    if (name.length() > 0 && !pItem.getAllowsChildren() && !mTextFieldDirty) {
      getField().setText(name);
      getField().selectAll();

      mRegistryPicker.setInitialFocusComponent(getField());

      mTextFieldDirty = false;
    }
  }

/****************************************************************************
 * Sets the current directory and the filename (without extension) from
 * the given pathname.
 ***************************************************************************/

  public void setItemName (String pPathname) {
    // Unlike the item overload, this always overwrites the field and clears the dirty flag. A path
    // with no slash becomes the directory and gives no name.
    String directory = "/";
    String name = "";

    if (pPathname != null) {
      int index = pPathname.lastIndexOf('/');
      if (index >= 0) {
        // "/a" leaves an empty directory here. It is stored as is, and getSelectedItem turns it
        // into "/".
        directory = pPathname.substring(0, index);
        name = pPathname.substring(index + 1);
        int extension = name.indexOf('.');
        if (extension > 0)
          name = name.substring(0, extension);

      } else {
        directory = pPathname;
      }
    }

    mDirectory = directory;

    if (name.length() > 0) {
      getField().setText(name);
      getField().selectAll();

      mRegistryPicker.setInitialFocusComponent(getField());

      mTextFieldDirty = false;
    }
  }

/****************************************************************************
 * Performs all necessary validation.
 ***************************************************************************/

  public boolean validatePicker (boolean pFinish) {

    if (pFinish) {
      String item = getSelectedItem();
      // getSelectedItem returns null only for a blank field, so the dialog is always shown before
      // returning false.
      if (item == null) {
        String name = getField().getText().trim();
        if (name.length() == 0) {

          DevOptionPane.showMessageDialog(
            UIUtilities.getFrameAncestor(this),
            mRegistryPicker.getResourceString("NoItemSpecifiedError"),
            mRegistryPicker.getResourceString("Error"),
            0);
        }
        return false;
      }

      // Verify that the destination pathname is unique.
      RegistryClient registryClient = getProjectModel().getRegistryClient();
      try {
        // No descriptor means the name is free, so finishing is allowed without asking.
        if (registryClient.getDescriptor(mRegistryPicker.getRegistryName(), item) == null)
          return true;

        // If the registry item already exists, confirm with user if it is okay to replace.
        Object[] itemName = { item };
        String message = MessageFormat.format(
          mRegistryPicker.getResourceString("ConfirmReplace"), itemName);

        int result = DevOptionPane.showConfirmDialog(
          UIUtilities.getFrameAncestor(this),
          message,
          mRegistryPicker.getResourceString("ConfirmReplaceTitle"),
          0,
          2);

        // Any result other than 0 keeps the existing item and blocks finishing.
        if (result != 0) {
          return false;
        }

        // Okay to overwrite - delete the item and create a new one with the same name.
        registryClient.removeItem(mRegistryPicker.getRegistryName(), item);

        // The existing item is already removed at this point, before the caller writes the
        // replacement.
        return true;

      } catch (RegistryException re) {
          // A security exception lets the picker finish. Any other registry error falls through to
          // the final return.
          if (re instanceof RegistrySecurityException) {
              return true;
          }

      }
    }

    else {
      // Not trimmed here, unlike the finish path, so a field holding only spaces still counts as
      // typed and marks it dirty.
      String name = getField().getText();
      if (name.length() > 0) {
        // The dirty flag stops a later tree selection from replacing what the user typed.
        mTextFieldDirty = true;
        return true;

      } else {
        mTextFieldDirty = false;
        return false;
      }
    }

    // Other registry errors let the picker proceed.
    return true;
  }

/****************************************************************************
 * Returns the name of the currently selected item (and null if there is no
 * selected item).
 ***************************************************************************/

  public String getSelectedItem () {
    // mDirectory starts empty, which yields "/". Example: "/forms" and "login" give "/forms/login"
    // plus the DefaultExtension resource.
    String directory = mDirectory;

    if (directory.endsWith("/") == false) {
      directory = directory + '/';
    }

    String name = getField().getText().trim();
    if (name.length() == 0) {
      return null;
    }

    // Use the default extension if the file does not have a ".xyz" element.
    if (name.indexOf('.') < 0) {
      name = name + mRegistryPicker.getResourceString("DefaultExtension");
    }

    return directory + name;
  }

/****************************************************************************
 * Creates a folder in the registry
 ***************************************************************************/

  public void createFolder () {
    RegistryClient client = getProjectModel().getRegistryClient();

    try {
      // With no selection the folder goes under the root; with a file selected, under that file's
      // parent.
      RegistryTreeObject parent = mTree.getSelectedRegistryTreeObject();
      if (parent == null) {
        parent = client.getTreeObject(mRegistryPicker.getRegistryName(), "/");
      } else if (!parent.isDirectory()) {
        parent = client.getTreeObject(mRegistryPicker.getRegistryName(), parent.getParentPathname());
      }

      String unique =
        getProjectModel().getRegistryClient().getUniquePathname(
          mRegistryPicker.getRegistryName(), parent.getPathname(),
          mRegistryPicker.getResourceString("folderName", false));

      String folder = CreateFolderDialog.createFolder(
        DevApp.getMainFrame(), parent.getPathname(), unique);

      // A null result leaves the registry and tree untouched.
      if (folder != null) {
        String pathname = parent.getChildPathname(folder);
        // The tree is refreshed and the new folder selected only when addDirectory reports
        // success.
        if (client.addDirectory(mRegistryPicker.getRegistryName(), pathname) != false) {
          RegistryTreeObject newFolder =
            client.getTreeObject(mRegistryPicker.getRegistryName(), pathname);

          if (newFolder != null) {
            mTree.itemUpdated(newFolder);
            mTree.selectItem(newFolder.getPathname());
          }
        }
      }

    } catch (RegistryException re) {
      // Other registry errors are dropped without telling the user.
      if (re instanceof RegistrySecurityException) {
        ACLAlert.securityViolation(re);
      }
    }
  }

/****************************************************************************
 * The tree component.
 ***************************************************************************/

  RegistryTree          mTree;

/****************************************************************************
 * The corresponding RegistryPicker60Impl.
 ***************************************************************************/

  RegistryPicker60Impl  mRegistryPicker;

/****************************************************************************
 * The corresponding label.
 ***************************************************************************/

  JLabel      mLabel;

/****************************************************************************
 * The add folder button/panel
 ***************************************************************************/

  JPanel      mCreateFolderPanel;

/****************************************************************************
 * The currently selected directory (without a filename).  This needs to
 * be kept in sync with the selected item in the tree panel.
 ***************************************************************************/

  String      mDirectory = new String();

}
