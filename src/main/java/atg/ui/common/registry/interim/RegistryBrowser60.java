/*
 * Runs the create, rename, duplicate and delete commands of one registry. Each command reads the
 * explorer's selection and asks for a path through a picker from createPicker and runPicker. It
 * then calls the project model's registry client, reports a RegistryException in a dialog, and
 * refreshes the explorer, selecting the changed item where there is one. Without an explorer the
 * selection is empty, the folder is "/" and refresh does nothing. Subclasses change behaviour
 * through createPicker, acceptPickerInput, canRenameItem and canDeleteItem.
 */
package atg.ui.common.registry.interim;

import atg.service.registry.RegistryException;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.DevApp;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.DevResourceBundleList;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RegistryClient;
import atg.ui.common.registry.RegistryItemChangeRequest;
import atg.ui.common.registry.explorer.RegistryExplorer;

import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * The commands on the items and folders of one registry: create, rename, duplicate and delete,
 * each asking the user through a registry picker and showing the result in the explorer.
 */
public class RegistryBrowser60
{
  public static DevResourceBundle RESOURCES =
    DevResourceBundle.getBundle("atg.ui.common.registry.interim.RegistryBrowser60Resources");

  private String mRegistryName;
  private DevResourceBundleList mResources = new DevResourceBundleList();
  private RegistryExplorer mExplorer;
  private ProjectModel mProjectModel;

  public RegistryBrowser60(String pRegistryName)
  {
    mRegistryName = pRegistryName;
    // The browser's own resources are added here; they supply the picker texts and the error and
    // confirmation messages.
    mResources.addBundle(RESOURCES);
  }

  public String getRegistryName()
  {
    return mRegistryName;
  }

  public DevResourceBundleList getResources()
  {
    return mResources;
  }

  public String getResourceString(String pKey)
  {
    return mResources.getString(pKey);
  }

  /** The explorer that shows the registry; its selection is what the commands work on. */
  public void setExplorer(RegistryExplorer pExplorer)
  {
    mExplorer = pExplorer;
  }

  public RegistryExplorer getExplorer()
  {
    return mExplorer;
  }

  public void setProjectModel(ProjectModel pProjectModel)
  {
    mProjectModel = pProjectModel;
  }

  /** The project model given, else the application's. */
  public ProjectModel getProjectModel()
  {
    // Falls back to the global application's model when none was set, so the browser works before
    // setProjectModel is called.
    return (mProjectModel != null) ? mProjectModel : DevApp.getGlobalApp().getProjectModel();
  }

  protected RegistryClient getRegistryClient()
  {
    return getProjectModel().getRegistryClient();
  }

  /** The frame that owns the browser's dialogs. */
  protected Frame getDialogFrame()
  {
    // Dialogs belong to the frame holding the explorer; without one, UIUtilities.getFrame() is
    // used.
    Frame frame = (mExplorer == null) ? null : UIUtilities.getFrameAncestor(mExplorer);
    return (frame != null) ? frame : UIUtilities.getFrame();
  }

  //-------------------------------------
  // Pickers
  //-------------------------------------

  /** The picker that asks for the name of a new, renamed or duplicated item or folder. */
  protected RegistryPicker60 createPicker(boolean pFolder, boolean pRename, boolean pDuplicate)
  {
    RegistryPicker60Impl picker;
    String stem;
    // Three cases: a new folder; a rename of an item or folder; otherwise a new or duplicated
    // item. E.g. (false, false, true) gets the new-item picker with the stem "duplicatePicker",
    // and (true, true, false) the plain picker with the stem "folderPicker".
    if (pFolder && !pRename) {
      picker = NewRegistryFolderPicker60.getPicker(getDialogFrame(), getProjectModel());
      stem = "newFolderPicker";
    }
    else if (pRename) {
      picker = RegistryPicker60Impl.getPicker(getDialogFrame(), getProjectModel());
      stem = pFolder ? "folderPicker" : "itemPicker";
      picker.setRename(true);
    }
    else {
      picker = NewRegistryPicker60.getPicker(getDialogFrame(), getProjectModel());
      stem = pDuplicate ? "duplicatePicker" : "newRegistryPicker";
    }
    // Every branch shares these settings: the registry, the browser's resources and the stem
    // chosen above.
    picker.setRegistryName(mRegistryName);
    picker.setResources(mResources);
    picker.setPickerStem(stem);
    return picker;
  }

  /** Takes what the picker asked besides the path; false drops the command. */
  protected boolean acceptPickerInput(RegistryPicker60 pPicker, String pResult)
  {
    // Hook for subclasses whose pickers ask for more than a path; the base accepts every path.
    return true;
  }

  /** Shows the picker starting at pDefaultPath; the chosen path, or null if cancelled. */
  protected String runPicker(RegistryPicker60 pPicker, String pDefaultPath)
  {
    // The path is read after setup returns; a null path or a refused input both end the command
    // with null.
    pPicker.setup(pDefaultPath, true);
    String path = pPicker.getPathname();
    if (path == null || !acceptPickerInput(pPicker, path))
      return null;
    return path;
  }

  //-------------------------------------
  // Item operations
  //-------------------------------------

  /** Stores a new, empty item at pName and returns it. */
  protected RegistryTreeObject createItem(String pName)
  {
    try {
      // New items start with empty content; the item is then read back so the caller gets its tree
      // object.
      getRegistryClient().putItem(mRegistryName, pName, "");
      // If the read-back fails, getItem returns null without a dialog.
      return getItem(pName);
    }
    catch (RegistryException exc) {
      showError("itemCreateError", pName, exc);
      return null;
    }
  }

  /** The item or folder at pPathname, or null. */
  public RegistryTreeObject getItem(String pPathname)
  {
    try {
      return getRegistryClient().getTreeObject(mRegistryName, pPathname);
    }
    catch (RegistryException exc) {
      // Errors are swallowed: a failed lookup and a missing item both give null.
      return null;
    }
  }

  /** Drops the cached copy of the item at pPathname and shows it again. */
  public void updateItem(String pPathname)
  {
    // The flush comes before the refresh so the reload sees the current item.
    getRegistryClient().flushItem(mRegistryName, pPathname);
    refresh(pPathname);
  }

  public boolean copyItem(String pSrcPathname, String pDestPathname)
  {
    try {
      // The client's own false result passes through unchanged; only an exception produces a
      // dialog, after which false is returned.
      return getRegistryClient().copyItem(mRegistryName, pSrcPathname, pDestPathname);
    }
    catch (RegistryException exc) {
      showError("itemCopyError", pSrcPathname, exc);
      return false;
    }
  }

  public boolean removeItem(String pPathname)
  {
    try {
      return getRegistryClient().removeItem(mRegistryName, pPathname);
    }
    catch (RegistryException exc) {
      showError("itemDeletionError", pPathname, exc);
      return false;
    }
  }

  public boolean renameItem(String pSrcPathname, String pDestPathname)
  {
    try {
      return getRegistryClient().renameItem(mRegistryName, pSrcPathname, pDestPathname);
    }
    catch (RegistryException exc) {
      showError("itemRenameError", pSrcPathname, exc);
      return false;
    }
  }

  /** Whether the item of the request may be renamed; the base allows what the request allows. */
  public boolean canRenameItem(RegistryItemChangeRequest pChangeRequest)
  {
    // A null request is never allowed.
    return pChangeRequest != null && pChangeRequest.isChangeAllowed();
  }

  /** Whether the item of the request may be deleted; the base allows what the request allows. */
  public boolean canDeleteItem(RegistryItemChangeRequest pChangeRequest)
  {
    return pChangeRequest != null && pChangeRequest.isChangeAllowed();
  }

  //-------------------------------------
  // Commands on the explorer's selection
  //-------------------------------------

  RegistryTreeObject getSelectedItem()
  {
    return (mExplorer == null) ? null : mExplorer.getTable().getSelectedRegistryTreeObject();
  }

  String getSelectedFolder()
  {
    // Without an explorer, new items and folders default to the root.
    return (mExplorer == null) ? "/" : mExplorer.getSelectedFolder();
  }

  /** Asks for a name and creates an item there; the new item, or null. */
  public RegistryTreeObject newItem()
  {
    // The picker starts in the selected folder.
    String path = runPicker(createPicker(false, false, false), getSelectedFolder());
    if (path == null)
      return null;
    RegistryTreeObject item = createItem(path);
    // Refreshing with the new item's path selects it in the table.
    if (item != null)
      refresh(item.getPathname());
    return item;
  }

  /** Asks for a name and creates a folder there. */
  public void newFolder()
  {
    String path = runPicker(createPicker(true, false, false), getSelectedFolder());
    if (path == null)
      return;
    try {
      getRegistryClient().addDirectory(mRegistryName, path);
    }
    catch (RegistryException exc) {
      showError("folderCreateError", path, exc);
    }
    // The refresh runs even after a failed create, so the tree shows the registry as it is.
    refresh(null);
  }

  /** Asks for a new name of the selected item and renames it. */
  public void renameSelectedItem()
  {
    RegistryTreeObject item = getSelectedItem();
    if (item == null)
      return;
    // The change request is checked before the picker opens, so a refused item never prompts for a
    // name; showRefusal shows the request's own error text.
    RegistryItemChangeRequest request = new RegistryItemChangeRequest(item.getPathname());
    if (!canRenameItem(request)) {
      showRefusal("itemRename", request);
      return;
    }
    String path = runPicker(createPicker(false, true, false), item.getPathname());
    // Cancelling or keeping the same path leaves the item untouched.
    if (path == null || path.equals(item.getPathname()))
      return;
    if (renameItem(item.getPathname(), path))
      refresh(path);
  }

  /** Asks for a name and copies the selected item there. */
  public void duplicateSelectedItem()
  {
    RegistryTreeObject item = getSelectedItem();
    if (item == null)
      return;
    // The picker starts in the item's parent folder, so by default the copy lands beside the
    // original.
    String path = runPicker(createPicker(false, false, true), item.getParentPathname());
    if (path == null)
      return;
    if (copyItem(item.getPathname(), path))
      refresh(path);
  }

  /** Asks for confirmation and deletes the selected item. */
  public void deleteSelectedItem()
  {
    RegistryTreeObject item = getSelectedItem();
    if (item == null)
      return;
    RegistryItemChangeRequest request = new RegistryItemChangeRequest(item.getPathname());
    if (!canDeleteItem(request)) {
      showRefusal("itemDeletion", request);
      return;
    }
    int answer = DevOptionPane.showConfirmDialog(getDialogFrame(),
      MessageFormat.format(getResourceString("itemDeletionConfirm"), new Object[] { item.getPathname() }),
      getResourceString("itemDeletion"), JOptionPane.YES_NO_OPTION);
    // Only an explicit Yes deletes; No or closing the dialog keeps the item.
    if (answer != JOptionPane.YES_OPTION)
      return;
    // The deleted item cannot be selected, so the refresh passes null.
    if (removeItem(item.getPathname()))
      refresh(null);
  }

  void refresh(String pPathname)
  {
    if (mExplorer != null)
      mExplorer.refresh(pPathname);
  }

  void showRefusal(String pTitleKey, RegistryItemChangeRequest pRequest)
  {
    DevOptionPane.showMessageDialog(getDialogFrame(), pRequest.getErrorText(),
                                    getResourceString(pTitleKey), JOptionPane.ERROR_MESSAGE);
  }

  void showError(String pKey, String pPathname, Exception pException)
  {
    // E.g. the pattern "Cannot delete {0}" for "/a/b" with the exception message "locked" shows
    // "Cannot delete /a/b" and "locked" on the next line, titled with the registry name.
    DevOptionPane.showMessageDialog(getDialogFrame(),
      MessageFormat.format(getResourceString(pKey), new Object[] { pPathname }) + "\n" + pException.getMessage(),
      mRegistryName, JOptionPane.ERROR_MESSAGE);
  }
}
