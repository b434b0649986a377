package atg.ui.common.registry.interim;

import atg.service.registry.RegistryException;
import atg.service.registry.RegistryTreeObject;
import atg.service.registry.secure.RegistrySecurityException;
import atg.ui.common.CreateFolderDialog;
import atg.ui.common.DevApp;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundleList;
import atg.ui.common.DevTextField;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RegistryClient;
import atg.ui.common.registry.RegistryTree;
import atg.ui.common.registry.RegistryTreeModel;
import atg.ui.common.wizard.DefaultWizardPage50;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;

/**
 * Wizard page for choosing the folder and name of a registry item.
 */
public class RegistryNameWizardPage60
  extends DefaultWizardPage50 {

  //-------------------------------------
  /** Class identification */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/registry/interim/RegistryNameWizardPage60.java#2 $$Change: 768621 $";

  //-------------------------------------
  /** the resource bundle */
  private DevResourceBundleList mResources;
  /** the stem used to identify the resource needed by this dialog */
  private String mPickerStem = "registryNameWizardPage";

  /** the registry name */
  private String mRegistryName;
  /** current directory */
  private String mDirectory = new String();
  /** field has been touched */
  private boolean mFieldDirty = false;
  /** Whether registry tree model is to be set by this class. */
  private boolean mCreateModel = true;


  /** flag to determine if the page has already been initialized */
  private boolean mInitialized = false;
  /** tree */
  protected RegistryTree mTree;
  /** the field */
  protected JTextField mField;

  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   * Constructs a new RegistryNameWizardPage60.
   */
  public RegistryNameWizardPage60() {
    super("namePage");
  }

  //-------------------------------------
  // Methods
  //-------------------------------------
  /**
   * Returns the tree in this panel.
   */
  public RegistryTree getTree() {
    return mTree;
  }

  /**
   * Set the tree.
   * @param pTree the tree
   */
  public void setTree(RegistryTree pTree) {
    mTree = pTree;
    // The root is shown without an expand handle.
    mTree.setRootVisible(true);
    mTree.setShowsRootHandles(false);
    mTree.addTreeSelectionListener(
      new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        // Every selection change recomputes the target directory and possibly the name, then
        // re-evaluates the buttons.
        setItemName(mTree.getSelectedRegistryTreeObject());
        mContentPanel.updateButtons();
      }
    });
  }

  /**
   * Set the input text field.
   * @param pTextField the field
   */
  public void setField(final JTextField pTextField) {
    mField = pTextField;
    mField.addKeyListener(
      new KeyAdapter() {
      public void keyReleased(KeyEvent pEvent) {
        // Uses keyReleased because by then the typed character is already in the field text.
        mContentPanel.updateButtons();
      }
    });
    // Enter is not bound in the field, leaving it to the default button set in pageShown.
    mField.setKeymap(DevTextField.NO_ENTER_KEYMAP);
  }

  /**
   * Method invoked when users navigate to this page.
   */
  public void pageShown() {
    ProjectModel model = mContentPanel.getProjectModel();
    // A new model is set on every visit, and JTree.setModel clears the selection and expansion
    // state.
    if (mCreateModel) {
      mTree.setModel(RegistryTreeModel.createModel(model, mRegistryName, null));
    }

    String parent = (String) mContentPanel.getParentObject();
    // Defaults are applied only on the first visit, so choices made before navigating back
    // survive. The parent object must be a String or the cast throws.
    if (parent != null && !mInitialized) {
      setupDefaults(parent);
    }
    mField.selectAll();
    // Focus is requested after the current event finishes, once the page switch has been
    // processed.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        mField.requestFocus();
      }
    });
    mWizard50.getRootPane().setDefaultButton(mContentPanel.getNextButton());
    mContentPanel.updateButtons();
    // Set even when there was no parent, so defaults are never applied on a later visit.
    mInitialized = true;
    return;
  }

  //-------------------------------------
  /**
   * Set the cell renderer for the tree
   * @param pRenderer the renderer object
   */
  public void setTreeCellRenderer(TreeCellRenderer pRenderer) {
    mTree.setCellRenderer(pRenderer);
  }
  
  /**
   * Set the name of the registry
   * @param pRegistryName the registry name
   */
  public void setRegistryName(String pRegistryName) {
    mRegistryName = pRegistryName;
  }

  /**
   * Returns the string resource with the corresponding name.
   * @param pKey the key
   * @return the string resource
   */
  public String getResourceString(String pKey) {
    return getResourceString(pKey, true);
  }

  /**
   * Returns the string resource with the corresponding name.
   * @param pKey the key
   * @param pUsePickerStem whether to use the picker stem
   * @return the string resource
   */
  public String getResourceString(String pKey, boolean pUsePickerStem) {
    return mResources.getString(pUsePickerStem ? mPickerStem + pKey : pKey);
  }

  /**
   * Set resources
   * @param pResources resources
   */
  public void setResources(DevResourceBundleList pResources) {
    mResources = pResources;
  }

  /**
   * Sets the resource bundle string ID for this picker.
   * @param pPickerStem the string for this picker
   */
  public void setPickerStem(String pPickerStem) {
    mPickerStem = pPickerStem;
  }
  
  /**
   * Sets whether to create the tree model when the page is shown.
   * @param pCreateModel whether to create the tree model
   */
  public void setCreateModel(boolean pCreateModel) {
    mCreateModel = pCreateModel;
  }

  //-------------------------------------
  /**
   * Set up the defaults for this form.
   *
   * @param pDefaultPath the path to mark as the default
   */
  protected void setupDefaults(String pDefaultPath) {
    if (pDefaultPath == null) {
      return;
    }

    RegistryClient registryClient = getProjectModel().getRegistryClient();

    try {
      RegistryTreeObject item =
        registryClient.getTreeObject(
        mRegistryName, pDefaultPath);
      // An existing item is selected directly. For a missing path, its parent folder is selected
      // and the name comes from the string, e.g. "/a/b/c.xml" selects "/a/b" and fills "c".
      if (item != null) {
        mTree.makeItemVisible(pDefaultPath);
        mTree.selectItem(pDefaultPath);
        setItemName(item);
      } else {
        String parent = RegistryTreeObject.getParentPathname(pDefaultPath);
        mTree.makeItemVisible(parent);
        mTree.selectItem(parent);
        setItemName(pDefaultPath);
      }
    } catch (RegistryException re) {
      // registry errors are not reported here
      if (re instanceof RegistrySecurityException) {
      }
    }

    return;
  }

  //-------------------------------------
  /**
   * Set the item name from a registry tree object.
   * @param pItem the RegistryTreeObject
   */
  public void setItemName(RegistryTreeObject pItem) {
    setItemName(pItem, false);
  }

  /**
   * Set the item name from a registry tree object.
   * @param pItem the RegistryTreeObject
   * @param pTreatAsFile treat the item as a file
   */
  public void setItemName(RegistryTreeObject pItem, boolean pTreatAsFile) {
    // A directory becomes the directory with an empty name. Otherwise the path splits at the last
    // '/', e.g. "/a/b.xml" gives "/a" and "b.xml". A path with no '/' is used whole as the
    // directory.
    String directory = "";
    String name = "";
    if (pItem != null) {
      String path = pItem.getPathname();
      if (pItem.isDirectory() && !pTreatAsFile) {
        directory = path;
      } else {
        int index = path.lastIndexOf('/');
        if (index >= 0) {
          directory = path.substring(0, index);
          name = path.substring(index + 1);
        } else {
          directory = path;
        }
      }
    }

    // make sure directory is set correctly
    if (directory.length() == 0) {
      // An item directly under the root, e.g. "/b.xml", yields an empty directory, which is
      // normalised here to "/".
      directory = "/";
    }
    mDirectory = directory;

    // only update field if not dirty
    if (name.length() > 0 && !pItem.isDirectory() && !mFieldDirty) {
      // A nonempty name implies pItem is non-null. Once validatePage has marked the field dirty,
      // tree selections no longer overwrite typed text.
      mField.setText(name);
      mField.selectAll();
      mFieldDirty = false;
    }
  }

  //-------------------------------------
  /**
   * Assigns the name for this item, without checking the tree.
   * The assumption is that pPathname is a valid pathname which
   * might not exist.
   * @param pPathname the pathname to set on the field
   */
  public void setItemName(String pPathname) {
    // Unlike the overload above, this version writes the field even when it is dirty and resets
    // the flag.
    String directory = "/";
    String name = "";
    if (pPathname != null) {
      int index = pPathname.lastIndexOf('/');
      if (index >= 0) {
        directory = pPathname.substring(0, index);
        name = pPathname.substring(index + 1);
        int extension = name.indexOf('.');
        // The name is cut at the first '.', but only when the dot is not leading: "c.xml" becomes
        // "c", "a.b.c" becomes "a", and ".cfg" stays whole.
        if (extension > 0) {
          name = name.substring(0, extension);
        }
      } else {
        directory = pPathname;
      }
    }

    // make sure directory is set correctly
    mDirectory = directory;

    // update field
    if (name.length() > 0) {
      mField.setText(name);
      mField.selectAll();
      mFieldDirty = false;
    }
  }

  //-------------------------------------
  /**
   * Validates the content of this panel.
   */
  public boolean validatePage(boolean pFinish) {
    if (pFinish) {
      String pathname = getPathname();
      // getPathname returns null only for a blank trimmed name.
      if (pathname == null) {
        String name = mField.getText().trim();
        if (name.length() == 0) {
          DevOptionPane.showMessageDialog(this, getResourceString("NoItemSpecifiedError"),
                                          getResourceString("Error"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        return false;
      }

      try {
        // No descriptor means nothing exists at the path, so the item can be created directly.
        if (getProjectModel().getRegistryClient().getDescriptor(mRegistryName, pathname) == null) {
          // no file associated with it, go ahead and create one
          return true;
        }

        Object[] itemName = {pathname};
        String message = MessageFormat.format(getResourceString("ConfirmReplace"), itemName);
        int result = DevOptionPane.showConfirmDialog(this, message,
                                                     getResourceString("ConfirmReplaceTitle"),
                                                     JOptionPane.YES_NO_OPTION,
                                                     JOptionPane.WARNING_MESSAGE);
        // Unless Yes is chosen the page stays open. On Yes the existing item is removed so it can
        // be overwritten.
        if (result != JOptionPane.YES_OPTION) {
          return false;
        }

        // delete old copy of file so we can overwrite
        getProjectModel().getRegistryClient().removeItem(mRegistryName, pathname);
      } catch (RegistryException re) {
        // registry errors are not reported here
        if (re instanceof RegistrySecurityException) {
          // Any RegistryException, security or not, ends in true.
          return true;
        }
      }

      return true;
    }

    // Not trimmed here, so whitespace alone marks the field dirty, although finishing trims it to
    // empty.
    String name = mField.getText();
    if (name.length() > 0) {
      mFieldDirty = true;
      return true;
    } else {
      mFieldDirty = false;
      return false;
    }
  }

  //-------------------------------------
  /**
   * Returns the value as selected by the user.
   * @return the file path
   */
  public String getPathname() {
    // get pathname
    String directory = mDirectory;
    // Ensures exactly one separator, e.g. "/a" plus "b" gives "/a/b", and "/" stays "/".
    if (!directory.endsWith("/")) {
      directory += '/';
    }

    String name = mField.getText().trim();
    if (name.length() == 0) {
      return null;
    }

    // check if extension should be added
    String ext = getResourceString("DefaultExtension");
    // The extension is added only when the name has no dot: with ".xml", "b" becomes "b.xml" and
    // "b.txt" is unchanged. A null or empty resource adds nothing.
    if (name.indexOf('.') < 0 && ext != null && ext.length() > 0) {
      name = name + ext;
    }
    return directory + name;
  }

  //-------------------------------------
  /**
   * Create a folder.
   */
  public void createFolder() {
    RegistryClient client = getProjectModel().getRegistryClient();
    try {
      RegistryTreeObject parent = mTree.getSelectedRegistryTreeObject();
      // With no selection the new folder goes under "/". With a non-directory selected, it goes
      // under that item's parent.
      if (parent == null) {
        parent = client.getTreeObject(mRegistryName, "/");
      } else if (!parent.isDirectory()) {
        // pick parent of non-directory
        parent = client.getTreeObject(mRegistryName, parent.getParentPathname());
      }

      String unique = mContentPanel.getProjectModel().getRegistryClient()
          .getUniquePathname(mRegistryName, parent.getPathname(), getResourceString("FolderName"));
      // A null result means the dialog was cancelled, and nothing is created.
      String folder = CreateFolderDialog.createFolder(DevApp.getMainFrame(), parent.getPathname(), unique);
      if (folder != null) {
        String pathname = parent.getChildPathname(folder);
        // The tree is updated only if the add succeeds and the new folder can be read back.
        if (client.addDirectory(mRegistryName, pathname)) {
          RegistryTreeObject newFolder = client.getTreeObject(mRegistryName, pathname);
          if (newFolder != null) {
            mTree.itemUpdated(newFolder);
            mTree.selectItem(newFolder.getPathname());
          }
        }
      }
    } catch (RegistryException re) {
      // registry errors are not reported here
      if (re instanceof RegistrySecurityException) {
      }
    }
  }

  //-------------------------------------
  /**
   * Makes the next button the default button of the root pane.
   */
  public void addNotify() {
    super.addNotify();
    // getRootPane can return null before the component is in a root pane, so this follows
    // super.addNotify.
    getRootPane().setDefaultButton(mContentPanel.getNextButton());
  }
}
