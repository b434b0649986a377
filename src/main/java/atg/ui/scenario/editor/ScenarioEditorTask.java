/*
 * Adds scenario-specific actions to the process editor task: creating a people element and
 * changing a segment's priority. The constructor and buildMenuDefinition merge this class's
 * resource bundle into the task resources and the menu context, then the parent menu is built and
 * the scenario menu template is layered on top. updateActionStatus enables both actions whenever
 * the task is editable. setSegmentPriority shows a modal dialog for the selected segment and, if
 * the user confirms a different value, hands the undoable edit from editPriority to the panel's
 * doEdit.
 */
package atg.ui.scenario.editor;

import atg.ui.common.DevResourceBundle;
import atg.ui.common.DevUndoableCommand;
import atg.ui.common.UIUtilities;
import atg.ui.common.registry.RegistryTaskContext;
import atg.ui.process.editor.ProcessEditorPanel;
import atg.ui.process.editor.ProcessEditorTask;
import atg.ui.process.model.SegmentNode;
import atg.ui.process.rmi.ProcessClient;
import atg.ui.scenario.model.ScenarioNodeFactory;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.awt.Frame;

import javax.swing.undo.UndoableEdit;

public class ScenarioEditorTask
  extends ProcessEditorTask
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/editor/ScenarioEditorTask.java#2 $$Change: 768666 $";

  public static DevResourceBundle RESOURCES =
    DevResourceBundle.getBundle("atg.ui.scenario.editor.ScenarioEditorTaskResources");

  /**
   * Shared by every instance of this class and loaded on the first menu build; each subclass keeps
   * its own field of the same name, so each class caches its own template.
   */
  private static XclTemplate sMenuTemplate;

  //-------------------------------------
  /**
   * Constructs a <code>ScenarioEditorTask</code> for
   * the specified item path.
   */
  public ScenarioEditorTask(RegistryTaskContext pRegistryTaskContext,
                            String pItemPath,
                            ProcessClient pProcessClient,
                            boolean pEdit)
  {
    super(pRegistryTaskContext, pItemPath, pProcessClient, pEdit);
    // Runs after the superclass constructor, so the scenario bundle is inserted into the resources
    // the parent has already set up.
    getResources().insertBundle(RESOURCES);
  }

  //-------------------------------------
  /**  Overridden to set up the UI.
   */
  protected void buildMenuDefinition(XclContext pContext)
  {
    // The bundle is registered on the context before any template is built into it, including the
    // parent's menu.
    pContext.addBundle(RESOURCES.getBundle());
    super.buildMenuDefinition(pContext);

    if (sMenuTemplate == null)
      sMenuTemplate = Xuill.getTemplate("atg.ui.scenario.editor.ScenarioEditorTaskMenu");
    sMenuTemplate.buildContext(pContext);
  }

  //-------------------------------------
  protected ProcessEditorPanel createProcessEditorPanel()
  {
    // getScenarioEditorPanel casts the process editor panel to this type, so that cast holds only
    // because this method creates it.
    return new ScenarioEditorPanel(this);
  }

  //-------------------------------------
  /**
   * Updates the enabled state of those actions which may be performed
   * within a scenario editing operation.
   */
  public void updateActionStatus()
  {
    super.updateActionStatus();

    // Both actions depend only on editability; whether the selection is a segment is checked
    // later, inside setSegmentPriority.
    boolean editable = isEditable();
    setActionEnabled("CreatePeopleElement", editable);
    setActionEnabled("SetSegmentPriority", editable );
  }

  //-------------------------------------
  public void createPeopleElement()
  {
    // The cast requires the task context's node factory to be a ScenarioNodeFactory; any other
    // factory throws ClassCastException here.
    ScenarioNodeFactory factory = (ScenarioNodeFactory)
      getProcessTaskContext().getNodeFactory();
    getProcessEditorPanel().insertNode
      (factory.createPeopleNode(),
       getActionText("CreatePeopleElement"),
       true,
       true);
  }

  //-------------------------------------
  public void setSegmentPriority()
  {
    SequenceableNode selection = getScenarioEditorPanel().getSelectedNode();
    // Returns without feedback when nothing is selected (null fails instanceof) or the selection
    // is not a segment.
    if (!(selection instanceof SegmentNode)) return;

    final SegmentNode node = (SegmentNode) selection;
    // The current priority both prefills the dialog and is compared with the result to detect a
    // change.
    final int priority = node.getPriority();

     Frame owner = UIUtilities.getFrameAncestor(getScenarioEditorPanel());

    // use a dialog to get the users new priority.
    final SegmentPriorityDialog  priorityDialog =
      new SegmentPriorityDialog(owner,
                                getResourceString("setSegmentPriorityTitle"),
                                priority);
    priorityDialog.pack();
    UIUtilities.positionDialog(owner, priorityDialog);
    // The dialog is modal, so this call blocks until ok or cancel disposes it.
    priorityDialog.show();
    // An undo entry is recorded only for a confirmed, changed value: with an old priority of 5,
    // entering 5 records nothing, while entering 8 records an edit.
    if (priorityDialog.isOk() && (priority != priorityDialog.getPriority()))
      getScenarioEditorPanel().doEdit
        (editPriority(node, priorityDialog.getPriority()));
  }

  public final ScenarioEditorPanel getScenarioEditorPanel()
  {
    return (ScenarioEditorPanel) getProcessEditorPanel();
  }

  /**
   * The new priority is already applied when this returns; the command only replays or reverts it.
   */
  public UndoableEdit editPriority(SegmentNode pNode, int pNewPriority)
  {
    final SegmentNode selection = pNode;
    // The old value is captured before redo runs, so undo can restore it: changing 3 to 7 makes
    // undo set 3 and redo set 7.
    final int priority = selection.getPriority();
    final int newPriority = pNewPriority;

    Runnable redo = new Runnable()
    {
      public static final String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/editor/ScenarioEditorTask.java#2 $$Change: 768666 $";

      public void run()
      {
        selection.setPriority(newPriority);
        // Tells the model the node changed so its views show the new priority.
        getScenarioEditorPanel().getModel().
          nodeChanged(selection);
      }
    };
    Runnable undo = new Runnable()
    {
      public static final String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/editor/ScenarioEditorTask.java#2 $$Change: 768666 $";

      public void run()
      {
        selection.setPriority(priority);
        getScenarioEditorPanel().getModel().
          nodeChanged(selection);
      }
    };

    redo.run();
    return new DevUndoableCommand
      (getResourceString("setSegmentPriorityTitle"),
       redo,
       undo);
  }
}
