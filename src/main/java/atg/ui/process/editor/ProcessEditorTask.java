/*
 * Edits one process stored in a registry, inside a scrollable process editor panel. The first call
 * to getComponent creates the panel and loads the item's definition, parses it through the process
 * task, validates it and shows it. The menu definition is built on first request, and action
 * handlers such as delete, the flag toggles and inserts change the panel only when the task is
 * editable. Each change goes in as an undoable edit, and updateActionStatus refreshes the enabled
 * state of the actions afterwards. save checks validity and migration before writing back, then
 * clears the edit history. stopTask uses save to offer to keep unsaved changes. Image export uses
 * two static fields, so every process editor task starts from the same file name.
 */
package atg.ui.process.editor;

import atg.process.ProcessException;
import atg.service.registry.RegistryException;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.DevResourceBundleList;
import atg.ui.common.DevUndoableCommand;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.RegistryClient;
import atg.ui.common.registry.RegistryTaskContext;
import atg.ui.hub.task.AbstractTransientTask;
import atg.ui.process.model.ProcessExpressionNode;
import atg.ui.process.model.ProcessForkNode;
import atg.ui.process.model.ProcessRootNode;
import atg.ui.process.model.SegmentNode;
import atg.ui.process.rmi.ProcessClient;
import atg.ui.process.task.ProcessTaskContext;
import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.model.SequenceModel;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;
import atg.ui.xuill.Xuill;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;

/**
 * The transient task that edits one process of a registry in a process editor panel. It loads the
 * definition of the item when its component is first asked for and saves the edited tree back
 * through the process task.
 */
public abstract class ProcessEditorTask
  extends AbstractTransientTask
  implements ProcessEditorTaskContext
{
  /**
   * Resource strings of the process editor task. The same bundle is also added to each menu
   * context.
   */
  public static DevResourceBundle RESOURCES =
    DevResourceBundle.getBundle("atg.ui.process.editor.ProcessEditorTaskResources");

  /** The kind of editor that last wrote an image; a new kind starts from its own file name. */
  protected static String sLastEditorUsed;

  /** The file name last used for an image. */
  protected static String sCurrentImageFile;

  private RegistryTaskContext mRegistryTaskContext;
  private String mItemPath;
  private ProcessClient mProcessClient;
  private boolean mEdit;
  /**
   * Starts with RESOURCES, added in the constructor. Further bundles can be added through
   * getResources.
   */
  private DevResourceBundleList mResources = new DevResourceBundleList();
  /** The template of the actions and pop-up menus, shared by every process editor. */
  private static XclTemplate sMenuTemplate;
  /**
   * Built on the first call to getMenuDefinition and kept for the life of the task.
   */
  private XclContext mMenuDefinition;
  private ProcessEditorPanel mProcessEditorPanel;
  /** The component of the task: the editor panel in a scroll pane. */
  protected JComponent mPanel;
  /** The definition as last loaded or saved. */
  private byte[] mCurrentPDL;

  //-------------------------------------
  /**
   * @param pRegistryTaskContext the task browsing the registry of the item
   * @param pItemPath the registry path of the process
   * @param pProcessClient the client of the process server
   * @param pEdit true if the process may be edited
   */
  public ProcessEditorTask(RegistryTaskContext pRegistryTaskContext,
                           String pItemPath,
                           ProcessClient pProcessClient,
                           boolean pEdit)
  {
    // The item path also names the task for its superclass.
    super(pItemPath);
    mRegistryTaskContext = pRegistryTaskContext;
    mItemPath = pItemPath;
    mProcessClient = pProcessClient;
    mEdit = pEdit;
    mResources.addBundle(RESOURCES);
  }

  //-------------------------------------
  public RegistryTaskContext getRegistryTaskContext()
  {
    return mRegistryTaskContext;
  }

  public ProcessTaskContext getProcessTaskContext()
  {
    return (ProcessTaskContext) mRegistryTaskContext;
  }

  public String getItemPath()
  {
    return mItemPath;
  }

  public ProcessClient getProcessClient()
  {
    return mProcessClient;
  }

  public DevResourceBundleList getResources()
  {
    return mResources;
  }

  public String getResourceString(String pKey)
  {
    return mResources.getString(pKey);
  }

  /** The last part of the item path. */
  public String getTaskDisplayName()
  {
    // For the path "/a/b/Flow" this gives "Flow"; a path without a slash is returned whole.
    int slash = mItemPath.lastIndexOf('/');
    return (slash < 0) ? mItemPath : mItemPath.substring(slash + 1);
  }

  public String getTaskToolTipText()
  {
    return mItemPath;
  }

  //-------------------------------------
  // Menus and actions
  //-------------------------------------

  public XclContext getMenuDefinition()
  {
    if (mMenuDefinition == null) {
      XclContext context = new XclContext();
      context.putElement("Task", this);
      buildMenuDefinition(context);
      // The field is assigned before updateActionStatus runs, because setActionEnabled does
      // nothing while the field is still null.
      mMenuDefinition = context;
      // The status is refreshed only once a panel exists; before that, every action would simply
      // be disabled.
      if (mProcessEditorPanel != null)
        updateActionStatus();
    }
    return mMenuDefinition;
  }

  /**
   * Builds the menus and actions of the task into pContext; subclasses add their templates after
   * calling this.
   */
  protected void buildMenuDefinition(XclContext pContext)
  {
    // The bundle is added before the shared template builds into the context.
    pContext.addBundle(RESOURCES.getBundle());
    if (sMenuTemplate == null)
      sMenuTemplate = Xuill.getTemplate("atg.ui.process.editor.ProcessEditorTaskMenu");
    sMenuTemplate.buildContext(pContext);
  }

  /** Action handler: removes the selected elements, as one edit that can be undone. */
  public void delete()
  {
    // Does nothing in read-only mode or when nothing is selected.
    if (!isEditable() || mProcessEditorPanel.getSelectedNode() == null)
      return;
    // removeNodes builds the removal for the whole selection, named by the delete action's text.
    // doEdit then receives it as one edit.
    mProcessEditorPanel.doEdit(
      mProcessEditorPanel.removeNodes(mProcessEditorPanel.getSequenceSelection(), getActionText("delete")));
  }

  /** Action handler: inserts a new event element at the selected connector. */
  public void createEventElement()
  {
    if (!isEditable())
      return;
    mProcessEditorPanel.insertNode(
      getProcessTaskContext().getNodeFactory().createExpressionNode("event", "event-element"),
      getActionText("CreateEventElement"), true, true);
  }

  /** Action handler of the "RecurringEvent" item: turns the selected wait's recurring flag on or off. */
  public void toggleRecurring()
  {
    // In read-only mode the node is null, so the instanceof test fails and nothing changes.
    SequenceableNode node = isEditable() ? mProcessEditorPanel.getSelectedNode() : null;
    if (node instanceof ProcessExpressionNode)
      doFlagEdit("RecurringEvent", !((ProcessExpressionNode) node).isRecurring(), ((ProcessExpressionNode) node)::setRecurring);
  }

  /** Action handler of the "ExclusiveFork" item: turns the selected fork's exclusive mode on or off. */
  public void toggleExclusive()
  {
    SequenceableNode node = isEditable() ? mProcessEditorPanel.getSelectedNode() : null;
    if (node instanceof ProcessForkNode)
      doFlagEdit("ExclusiveFork", !((ProcessForkNode) node).isExclusive(), ((ProcessForkNode) node)::setExclusive);
  }

  /** Action handler of the "SynchronizedFork" item: turns the selected fork's synchronized mode on or off. */
  public void toggleSynchronized()
  {
    SequenceableNode node = isEditable() ? mProcessEditorPanel.getSelectedNode() : null;
    if (node instanceof ProcessForkNode)
      doFlagEdit("SynchronizedFork", !((ProcessForkNode) node).isSynchronized(), ((ProcessForkNode) node)::setSynchronized);
  }

  /** Sets a flag of a node to pOn through pSetter as one edit that can be undone, named by the menu item pItem. */
  void doFlagEdit(String pItem, boolean pOn, java.util.function.Consumer<Boolean> pSetter)
  {
    Object item = getMenuDefinition().getElement(pItem);
    // The edit takes the menu item's text as its name, or the item key if there is no menu item.
    String name = (item instanceof JMenuItem) ? ((JMenuItem) item).getText() : pItem;
    // The change is applied once here, and the same Runnable acts as the redo. The undo applies
    // the opposite value. For example, if the flag was false, pOn is true; the flag is set to true
    // now, and undo sets it back to false.
    Runnable set = () -> pSetter.accept(pOn);
    set.run();
    mProcessEditorPanel.doEdit(new DevUndoableCommand(name, set, () -> pSetter.accept(!pOn)));
    // Repaints so the view shows the flag change right away.
    mProcessEditorPanel.repaint();
  }

  /** Enables or disables the action named pName of the menu definition, if there is one. */
  public void setActionEnabled(String pName, boolean pEnabled)
  {
    // Before the menu definition is built, there is nothing to enable.
    if (mMenuDefinition == null)
      return;
    Object element = mMenuDefinition.getElement(pName);
    if (element instanceof Action)
      ((Action) element).setEnabled(pEnabled);
  }

  /** The text of the action named pName, used as the name of the edits it makes. */
  public String getActionText(String pName)
  {
    Object element = (mMenuDefinition == null) ? null : mMenuDefinition.getElement(pName);
    if (element instanceof Action) {
      Object text = ((Action) element).getValue(Action.NAME);
      if (text != null)
        return text.toString();
    }
    // Falls back to the key itself when there is no menu definition, no such action, or no name on
    // it.
    return pName;
  }

  public boolean isEditable()
  {
    // Editing needs three things: the task was opened for editing, a panel exists, and the panel
    // itself allows edits.
    return mEdit && (mProcessEditorPanel != null) && mProcessEditorPanel.isEditable();
  }

  /** Updates the enabled state of the actions of the base editor. */
  public void updateActionStatus()
  {
    // isEditable makes sure the panel is non-null before getModel is called.
    boolean editable = isEditable() && mProcessEditorPanel.getModel() != null;
    boolean selected = (mProcessEditorPanel != null) && mProcessEditorPanel.getSelectedNode() != null;
    // Save is enabled only when there are edits not yet saved.
    setActionEnabled("save", editable && mProcessEditorPanel.hasActiveEdits());
    setActionEnabled("cut", editable && selected);
    // Copy needs a selection, but not the right to edit.
    setActionEnabled("copy", selected);
    setActionEnabled("delete", editable && selected);
  }

  //-------------------------------------
  // The editor
  //-------------------------------------

  /** Creates the panel that edits the process. */
  protected abstract ProcessEditorPanel createProcessEditorPanel();

  public ProcessEditorPanel getProcessEditorPanel()
  {
    return mProcessEditorPanel;
  }

  /** The editor panel holding the process of the item, loaded on the first call. */
  public JComponent getComponent()
  {
    // The panel is created only once. Its editable flag is set before the process loads.
    if (mPanel == null) {
      mProcessEditorPanel = createProcessEditorPanel();
      mProcessEditorPanel.setEditable(mEdit);
      // mPanel is assigned before loadProcess so that error dialogs from loading have a parent
      // component.
      mPanel = UIUtilities.createScrollPane(mProcessEditorPanel);
      loadProcess();
    }
    return mPanel;
  }

  /** Reads the definition of the item from the registry and shows it in the editor. */
  protected void loadProcess()
  {
    RegistryClient client = getRegistryTaskContext().getProjectModel().getRegistryClient();
    Object item;
    try {
      // A registry error is shown to the user, and the editor stays empty.
      item = client.getItem(getRegistryTaskContext().getRegistryName(), mItemPath);
    }
    catch (RegistryException exc) {
      showError("loadProcessError", exc.getMessage());
      return;
    }
    if (item == null) {
      showError("loadProcessError", mItemPath);
      return;
    }
    // A byte array is used as it is. Any other item is turned into text and encoded as UTF-8.
    byte[] pdl = (item instanceof byte[]) ? (byte[]) item : item.toString().getBytes(StandardCharsets.UTF_8);
    SequenceableNode root = getProcessTaskContext().parseProcess(pdl);
    // If parsing gives no root, the load ends without setting a model or recording a definition.
    if (root == null)
      return;
    // The definition is recorded only after it has parsed.
    setCurrentPDL(pdl);
    // validating parses the elements' contents into their expressions
    root.validate(getProcessTaskContext().createScope());
    // The model is set after validation, so the editor shows the validated tree.
    mProcessEditorPanel.setModel(new SequenceModel(root));
    updateActionStatus();
  }

  /** Records pPDL as the definition now stored for the item. */
  public void setCurrentPDL(byte[] pPDL)
  {
    mCurrentPDL = pPDL;
  }

  public byte[] getCurrentPDL()
  {
    return mCurrentPDL;
  }

  //-------------------------------------
  // Saving
  //-------------------------------------

  /** Whether a process that does not validate may be saved. */
  protected boolean canSaveInvalidProcess()
  {
    // Subclasses may override this to refuse invalid processes; here they are always allowed.
    return true;
  }

  /** Whether a process whose running instances cannot move to the new definition may be saved. */
  protected boolean canSaveNonMigratableProcess()
  {
    // Subclasses may override this to refuse such saves; here they are always allowed.
    return true;
  }

  /**
   * Whether the running instances of the process can move to the edited definition: only if the
   * process was stored before and the server edits processes.
   */
  protected boolean canMigrate() throws ProcessException
  {
    return mCurrentPDL != null && mProcessClient.isProcessEditorServer();
  }

  /** Action handler: saves the edited process. */
  public boolean save()
  {
    SequenceModel model = mProcessEditorPanel.getModel();
    if (model == null)
      return false;
    SequenceableNode root = model.getRootNode();
    // An invalid tree blocks the save only when canSaveInvalidProcess refuses it.
    if (root.isInvalid() && !canSaveInvalidProcess()) {
      showError("saveInvalidProcessError", getTaskDisplayName());
      return false;
    }
    try {
      // canMigrate is asked first. canSaveNonMigratableProcess decides only when migration is not
      // possible.
      if (!canMigrate() && !canSaveNonMigratableProcess()) {
        showError("saveNonMigratableProcessError", getTaskDisplayName());
        return false;
      }
    }
    catch (ProcessException exc) {
      // A server error while checking migration is reported, and nothing is saved.
      showError("saveProcessError", exc.getMessage());
      return false;
    }
    byte[] pdl = getProcessTaskContext().saveProcess(root, mItemPath);
    // A null result from saveProcess means nothing was saved; the edits and the recorded
    // definition stay as they were.
    if (pdl == null)
      return false;
    setCurrentPDL(pdl);
    // After edits are discarded, hasActiveEdits becomes false, so updateActionStatus disables
    // save.
    mProcessEditorPanel.discardAllEdits();
    getProcessTaskContext().setItemDirty(mItemPath);
    updateActionStatus();
    return true;
  }

  /** Asks to save unsaved edits before the task stops; false keeps it open. */
  public boolean stopTask()
  {
    // Closes without asking when there is no panel, no unsaved edit, or no right to edit.
    if (mProcessEditorPanel == null || !mProcessEditorPanel.hasActiveEdits() || !isEditable())
      return true;
    int answer = DevOptionPane.showConfirmDialog(mPanel,
      MessageFormat.format(getResourceString("saveChangesMessage"), new Object[] { getTaskDisplayName() }),
      getResourceString("saveChangesTitle"),
      DevOptionPane.YES_NO_CANCEL_OPTION);
    // If the save fails, this returns false and the task stays open.
    if (answer == DevOptionPane.YES_OPTION)
      return save();
    // No closes the task without saving. Cancel, or closing the dialog, keeps it open.
    return answer == DevOptionPane.NO_OPTION;
  }

  //-------------------------------------
  // Insertion from the editor's strips
  //-------------------------------------

  /** Adds a new branch to the fork at the index. */
  public void addBranch(ForkNode pFork, int pIndex)
  {
    BranchNode branch = getProcessTaskContext().getNodeFactory().createBranchNode();
    // The new branch goes in at pIndex of the fork, named by the addBranch resource text.
    mProcessEditorPanel.insertNode(branch, pFork, pIndex, getResourceString("addBranch"), true, false);
  }

  /** Adds a new segment to the process at the index. */
  public void addSegment(ProcessRootNode pRoot, int pIndex)
  {
    SegmentNode segment = getProcessTaskContext().getNodeFactory().createSegmentNode();
    // The new segment goes in at pIndex of the root, named by the addSegment resource text.
    mProcessEditorPanel.insertNode(segment, pRoot, pIndex, getResourceString("addSegment"), true, false);
  }

  //-------------------------------------
  // Images
  //-------------------------------------

  /** Action handler: writes a picture of the process to a file the user picks. */
  public void createImage()
  {
    UIUtilities.startBusyOperation(mPanel);
    try
    {
      // The first image, or the first after another kind of editor wrote one, is named after this
      // task. Later ones reuse the name last chosen.
      if (!"process".equals(sLastEditorUsed))
        sCurrentImageFile = getTaskDisplayName();
      sLastEditorUsed = "process";
      doCreateImage();
    }
    finally
    {
      // The busy state ends even if writing the image throws.
      UIUtilities.endBusyOperation(mPanel);
    }
  }

  /** Asks for a file, starting from sCurrentImageFile, and writes the editor panel to it as PNG. */
  protected void doCreateImage()
  {
    JFileChooser chooser = new JFileChooser();
    // The chooser opens with the last name plus ".png".
    chooser.setSelectedFile(new File(sCurrentImageFile + ".png"));
    if (chooser.showSaveDialog(mPanel) != JFileChooser.APPROVE_OPTION)
      return;
    File file = chooser.getSelectedFile();
    String name = file.getName();
    // A name without the extension gets it added, so "flow" becomes "flow.png". A name like
    // "Flow.PNG" keeps its file and stores "Flow". Either way the stored name has no extension.
    if (!name.toLowerCase().endsWith(".png"))
      file = new File(file.getParentFile(), name + ".png");
    else
      name = name.substring(0, name.length() - 4);
    sCurrentImageFile = name;

    JComponent view = mProcessEditorPanel;
    // A panel that has not been laid out still gives a 1 by 1 image, because BufferedImage needs
    // positive sizes.
    int width = Math.max(1, view.getWidth());
    int height = Math.max(1, view.getHeight());
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics = image.createGraphics();
    try {
      // A new RGB image starts black, so the background is filled first in case the panel does not
      // paint every pixel.
      graphics.setColor(view.getBackground());
      graphics.fillRect(0, 0, width, height);
      view.paint(graphics);
    }
    finally {
      // The graphics context is released even if painting throws.
      graphics.dispose();
    }
    try {
      ImageIO.write(image, "png", file);
    }
    catch (IOException exc) {
      // A write failure is shown together with the target path.
      showError("createImageError", file.getPath() + ": " + exc.getMessage());
    }
  }

  //-------------------------------------
  private void showError(String pKey, String pDetail)
  {
    // The detail fills the first argument of the resource message, and the dialog title is the
    // task name.
    DevOptionPane.showMessageDialog(mPanel,
      MessageFormat.format(getResourceString(pKey), new Object[] { pDetail }),
      getTaskDisplayName(),
      DevOptionPane.ERROR_MESSAGE);
  }
}
