/*
 * Base editor task of one targeting item, named by the item's registry pathname. The caller must
 * call createTargetingInfo before the model exists; until then save does nothing and stopTask lets
 * the task close at once. The editor panel, the resource list and the menu definition are each
 * built on first request and kept. save turns the model into a configuration state with
 * updateConfiguration and sends it to the targeting task context under the item's pathname;
 * stopTask asks whether to save a changed model before the task is left.
 */
package atg.ui.targeting.common.editor;

import atg.nucleus.ConfigurationState;
import atg.service.registry.RegistryException;
import atg.service.registry.RegistryTreeObject;
import atg.ui.bizui.dcteditor.DCTModelException;
import atg.ui.bizui.dcteditor.DynamicContentModel;
import atg.ui.bizui.dcteditor.DynamicContentTargeterModel;
import atg.ui.bizui.dcteditor.SourceMapModel;
import atg.ui.bizui.groupeditor.GroupModel;
import atg.ui.common.DevAction;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.DevResourceBundleList;
import atg.ui.common.menu.Item;
import atg.ui.common.menu.ItemList;
import atg.ui.common.model.ProjectModel;
import atg.ui.hub.task.AbstractTransientTask;
import atg.ui.targeting.common.TargetingConstants;
import atg.ui.targeting.common.task.BasicTargetingTaskContext;
import atg.xcl.XclContext;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * The editor task of one targeting item (a registry object of the targeting task): the item's
 * model, made by the kind of item (createTargetingModel) once createTargetingInfo is called, its
 * editor panel, and save, which writes the model's configuration back through the targeting task.
 */
public abstract class BasicTargetingEditorTask
  extends AbstractTransientTask
  implements TargetingConstants
{
  private BasicTargetingTaskContext mTargetingTaskContext;
  private RegistryTreeObject mTargetingObject;
  private SourceMapModel mSourceModel;
  private boolean mEdit;
  private DynamicContentModel mContentModel;
  private BasicTargetingEditorPanel mEditorPanel;
  private XclContext mMenuDefinition;
  private DevResourceBundleList mResources;

  public BasicTargetingEditorTask(BasicTargetingTaskContext pTargetingTaskContext,
                                  RegistryTreeObject pTargetingObject,
                                  SourceMapModel pSourceModel,
                                  boolean pEdit)
  {
    // The item's pathname is what the base task is built from.
    super(pTargetingObject.getPathname());
    mTargetingTaskContext = pTargetingTaskContext;
    mTargetingObject = pTargetingObject;
    mSourceModel = pSourceModel;
    mEdit = pEdit;
  }

  public BasicTargetingTaskContext getTargetingTaskContext()
  {
    return mTargetingTaskContext;
  }

  public RegistryTreeObject getTargetingObject()
  {
    return mTargetingObject;
  }

  public SourceMapModel getSourceModel()
  {
    return mSourceModel;
  }

  /** The model of the item, null until createTargetingInfo made it */
  public DynamicContentModel getContentModel()
  {
    return mContentModel;
  }

  public boolean isEditable()
  {
    return mEdit;
  }

  /** An item its editor can't show is no longer edited: nothing changes or saves it */
  public void setEditable(boolean pEdit)
  {
    mEdit = pEdit;
  }

  public String getTaskDisplayName()
  {
    return mTargetingObject.getName();
  }

  public String getTaskToolTipText()
  {
    return mTargetingObject.getPathname();
  }

  /** Makes the model of the item with the tools' project model */
  public void createTargetingInfo(ProjectModel pProjectModel)
    throws DCTModelException, atg.security.SecurityException
  {
    // Replaces any model made before; the panel, if it already exists, keeps the one it was built
    // with.
    mContentModel = createTargetingModel(pProjectModel);
  }

  public JComponent getComponent()
  {
    // The panel is made on first request, so getEditorPanel returns null until this has run.
    if (mEditorPanel == null)
      mEditorPanel = createEditorPanel();
    return mEditorPanel;
  }

  public BasicTargetingEditorPanel getEditorPanel()
  {
    return mEditorPanel;
  }

  //-------------------------------------
  // Menus and resources

  public DevResourceBundleList getResources()
  {
    if (mResources == null) {
      mResources = new DevResourceBundleList();
      // A subclass without its own bundle gets an empty list.
      if (getEditorTaskResources() != null)
        mResources.addBundle(getEditorTaskResources());
    }
    return mResources;
  }

  public XclContext getMenuDefinition()
  {
    if (mMenuDefinition == null) {
      XclContext context = new XclContext();
      // The task puts itself in the context as "Task" before the subclass adds its actions.
      context.putElement("Task", this);
      buildMenuDefinition(context);
      mMenuDefinition = context;
    }
    return mMenuDefinition;
  }

  /**
   * Builds the task's actions into pContext: its resources, its help, and its menu bar, whose
   * Edit menu deletes the selection of the editor panel
   */
  protected void buildMenuDefinition(XclContext pContext)
  {
    if (getEditorTaskResources() != null)
      pContext.addBundle(getEditorTaskResources().getBundle());
    pContext.putElement("Help", new atg.ui.common.HelpAction());
    ItemList edit = new ItemList();
    edit.addItem(new Item(new DevAction("delete") {
        public void actionPerformed(ActionEvent pEvent) {
          // The menu can exist before the panel, so Delete does nothing until the panel is made.
          if (mEditorPanel != null)
            mEditorPanel.deleteSelection();
        }
      }, null));
    ItemList menuBar = new ItemList();
    // This item's own action does nothing; it only carries the Edit submenu built above.
    menuBar.addItem(new Item(new DevAction("devAppEditMenu", false) {
        public void actionPerformed(ActionEvent pEvent) { }
      }, edit));
    pContext.putElement("MenuBar", menuBar);
  }

  //-------------------------------------
  // Saving

  /**
   * Writes the item's configuration, as the model has it, to the targeting registry.
   * @return true if the registry took it
   */
  public boolean save() throws RegistryException
  {
    // An item opened read-only, or one whose model was never made, is never written.
    if (!mEdit || mContentModel == null)
      return false;
    ConfigurationState state = updateConfiguration(mContentModel);
    // A model that yields no configuration counts as a failed save, and the registry is not
    // called.
    return (state != null) && mTargetingTaskContext.updateTargetingComponent(mTargetingObject.getPathname(), state);
  }

  /**
   * Leaving an edited item with changes asks whether to save them: Yes saves (and stays on the
   * item if that fails), No leaves them unsaved, Cancel stays on the item.
   */
  public boolean stopTask()
  {
    // Nothing to ask when the item is read-only, has no model, or has no unsaved changes.
    if (!mEdit || mContentModel == null || !mContentModel.isDirty())
      return true;
    int answer = DevOptionPane.showConfirmDialog(mEditorPanel,
      MessageFormat.format(getResources().getString("saveChangesMsg"), new Object[] { getTaskDisplayName() }),
      getResources().getString("saveChangesTitle"), JOptionPane.YES_NO_CANCEL_OPTION);
    if (answer == JOptionPane.NO_OPTION)
      return true;
    // Cancel and closing the dialog both keep the task open.
    if (answer != JOptionPane.YES_OPTION)
      return false;
    try {
      if (save()) {
        // The dirty mark is cleared only after a successful save, so a failed save is asked about
        // again next time.
        mContentModel.setDirty(false);
        return true;
      }
      // A save the registry refused gives an empty detail in the error message; an exception
      // supplies its message.
      DevOptionPane.showMessageDialog(mEditorPanel,
        MessageFormat.format(getResources().getString("saveErrorMsg"), new Object[] { getTaskDisplayName(), "" }),
        getResources().getString("saveErrorTitle"), JOptionPane.ERROR_MESSAGE);
    }
    catch (RegistryException exc) {
      DevOptionPane.showMessageDialog(mEditorPanel,
        MessageFormat.format(getResources().getString("saveErrorMsg"), new Object[] { getTaskDisplayName(), exc.getMessage() }),
        getResources().getString("saveErrorTitle"), JOptionPane.ERROR_MESSAGE);
    }
    return false;
  }

  /** The configuration of the item with the model's changes (null for a model that writes none) */
  protected ConfigurationState updateConfiguration(DynamicContentModel pModel)
  {
    // Only group and targeter models can produce a configuration; any other model gives null,
    // which save treats as failure.
    if (pModel instanceof GroupModel)
      return ((GroupModel) pModel).updateConfiguration();
    if (pModel instanceof DynamicContentTargeterModel)
      return ((DynamicContentTargeterModel) pModel).updateConfiguration();
    return null;
  }

  //-------------------------------------
  // What the kind of item gives

  protected abstract DevResourceBundle getEditorTaskResources();

  protected abstract BasicTargetingEditorPanel createEditorPanel();

  protected abstract DynamicContentModel createTargetingModel(ProjectModel pProjectModel)
    throws DCTModelException, atg.security.SecurityException;
}
