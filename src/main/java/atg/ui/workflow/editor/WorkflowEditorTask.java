package atg.ui.workflow.editor;

import atg.process.ProcessException;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.HelpAction;
import atg.ui.common.UIUtilities;
import atg.ui.common.registry.RegistryTaskContext;
import atg.ui.expreditor.ChoiceRule;
import atg.ui.process.editor.ProcessEditorPanel;
import atg.ui.process.editor.ProcessEditorTask;
import atg.ui.process.model.ProcessForkNode;
import atg.ui.process.model.ProcessNodeFactory;
import atg.ui.process.rmi.ProcessClient;
import atg.ui.seqeditor.editor.SequenceSelection;
import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.view.Connector;
import atg.ui.workflow.model.TaskAttributesNode;
import atg.ui.workflow.model.TaskNode;
import atg.ui.workflow.model.WorkflowNodeFactory;
import atg.ui.workflow.model.WorkflowStartNode;
import atg.ui.workflow.task.WorkflowTaskContext;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

//--------------------------------------------------------------------------------------------
/**
 * This class is an extension of ProcessEditorTask that is
 * responsible for setting up the menu and toolbar for the Workflow Editor.
 * 
 */
public class WorkflowEditorTask
  extends ProcessEditorTask
  implements WorkflowEditorTaskContext
{
  //-----------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/editor/WorkflowEditorTask.java#2 $$Change: 768666 $";

  //-----------------------------------------------------
  /** Resources for the workflow editor task. */
  public static DevResourceBundle RESOURCES =
    DevResourceBundle.getBundle ("atg.ui.workflow.editor.WorkflowEditorTaskResources");

  /**
   * Global and mutable. It decides only when the process has no individual instances, because in
   * that case saving is refused regardless.
   */
  public static boolean ALLOW_SAVE_NON_MIGRATABLE_PROCESS = true;

  //-------------------------------------------------------------------------
  
  private static XclTemplate sMenuTemplate;

  //-----------------------------------------------------
  /**
   * Constructor.
   * @param pRegistryTaskContext the task context under which this task is being run
   * @param pItemPath the path to the process
   * @param pProcessClient the ProcessClient from whom we get data
   * @param pEdit if true, a task with edit intent is created.
   */
  public WorkflowEditorTask (RegistryTaskContext pRegistryTaskContext,
                         String pItemPath,
                         ProcessClient pProcessClient,
                         boolean pEdit)
  {
    super (pRegistryTaskContext, pItemPath, pProcessClient, pEdit);
    // Adds the workflow bundle so that workflow action texts and keys resolve next to the process
    // editor's.
    getResources().insertBundle (RESOURCES);
  }

  //----------------------------------------------------------------------------
  /**
   * Build our task's menu definition. Adds the workflow menu items and,
   * if the grammar has no event elements, removes the event element item
   * from the connector popup.
   */
  protected void buildMenuDefinition (XclContext pContext)
  {
    // The base definition is built first, so the workflow template can add to its elements and the
    // lookups below can find them.
    super.buildMenuDefinition(pContext);

    // The template is loaded on first use and shared by every instance.
    if (sMenuTemplate == null)
      sMenuTemplate = Xuill.getTemplate ("atg.ui.workflow.editor.WorkflowEditorTaskMenu");
    sMenuTemplate.buildContext (pContext);

    // Requires the template to define "Help" as a HelpAction.
    HelpAction help = (HelpAction) pContext.getElement ("Help");
    help.setHelpID ("workflowEditorTaskHelpURL");

    // Requires the grammar to define "event-element" as a ChoiceRule.
    ChoiceRule eventChoice = (ChoiceRule)
      getProcessTaskContext().getGrammar().getConstruct("event-element");

    // With no event choices, the create-event item would offer nothing, so it is dropped from the
    // connector popup.
    if (eventChoice.getNumElements() < 1)
    {
      JPopupMenu popupMenu = (JPopupMenu) pContext.getElement ("ConnectorPopup");
      Action eventAction = (Action) pContext.getElement ("CreateEventElement");

      int numItems = popupMenu.getComponentCount();
      for (int i = 0; i < numItems; i ++)
      {
        Component c = popupMenu.getComponent(i);
        if (c instanceof JMenuItem)
        {
          JMenuItem item = (JMenuItem)c;
          // An item matches if it holds the action or has it registered as a listener.
          if (item.getAction () == eventAction)
          {
            // Returning right after the removal keeps the loop from running on with shifted
            // indices. Only the first match is removed.
            popupMenu.remove (i);
            return;
          }

          ActionListener[] listeners = item.getListeners
            (ActionListener.class);
          for (int j = 0; j < listeners.length; j++)
          {
            if (listeners[j] == eventAction)
            {
              popupMenu.remove (i);
              return;
            }
          }
        }
      }
    }
  }

  //---------------------------------------------------------------------------
  /**
   * This is a no brainer: the EditorPanel we need is
   * a WorkflowEditorPanel.
   */
  protected ProcessEditorPanel createProcessEditorPanel ()
  {
    return new WorkflowEditorPanel (this);
  }

  //------------------------------------------------------------------------
  /**
   * For workflow we require a valid process.
   */
  protected boolean canSaveInvalidProcess ()
  {
    return false;
  }

  //------------------------------------------------------------------------
  /**
   * For workflow processes, we do not allow saving a non-migratable
   * process if it has individual instances.
   */
  protected boolean canSaveNonMigratableProcess ()
  {
    ProcessClient pc = getProcessClient ();
    try
    {
      // A failed lookup surfaces as a RuntimeException, because this method declares no checked
      // exception.
      if (pc.processHasIndividualInstances (getItemPath ()))
        return false;
    }
    catch (ProcessException e)
    {
      throw new RuntimeException (e);
    }

    return ALLOW_SAVE_NON_MIGRATABLE_PROCESS;
  }

  //------------------------------------------------------------------------
  /**
   * For workflow processes, we do not allow migrating if the
   * process has individual instances.
   */
  protected boolean canMigrate () throws ProcessException
  {
    ProcessClient pc = getProcessClient ();
    try
    {
      // A failed lookup surfaces as a RuntimeException, not as the declared ProcessException.
      if (pc.processHasIndividualInstances (getItemPath ()))
        return false;
    }
    catch (ProcessException e)
    {
      throw new RuntimeException (e);
    }
    
    // Without individual instances, the base migration rules decide.
    return super.canMigrate ();
  }

  //------------------------------------------------------------------------
  /**
   * Return the WorkflowEditorPanel.
   */
  public final WorkflowEditorPanel getWorkflowEditorPanel ()
  {
    return (WorkflowEditorPanel) getProcessEditorPanel ();
  }

  //---------------------------------------------------------------------------
  /**
   * Return the WorkflowTaskContext under which this task is run.
   */
  public final WorkflowTaskContext getWorkflowTaskContext ()
  {
    return (WorkflowTaskContext) getRegistryTaskContext ();
  }

  //----------------------------------------------------------------------------------------
  /**
   * Action handler. Create a task element and place it in the editor.
   */
  public void createTaskElement ()
  {
    WorkflowNodeFactory factory = getWorkflowTaskContext().getWorkflowNodeFactory();
    WorkflowEditorPanel panel   = getWorkflowEditorPanel ();

    TaskNode task = factory.createTaskNode ();
    TaskAttributesNode atts = factory.createTaskAttributesNode ();

    // A new task holds an attributes node and then an exclusive fork. Its one branch starts with
    // an outcome. Only an outcome may sit at the start of an exclusive branch.
    ProcessForkNode fork = factory.createForkNode ();
    fork.setExclusive(true);
    BranchNode branch = factory.createBranchNode();
    fork.add (branch);
    branch.add (factory.createOutcomeNode ());
    
    // The attributes node is added before the fork, so it comes first among the task's children.
    task.add (atts);
    task.add (fork);
    panel.insertNode (task, getActionText ("CreateTaskElement"), true, true);
  }

  //----------------------------------------------------------------------------------------
  /**
   * Action handler. A task is written from both its attributes and its fork, so deleting either
   * of them deletes the whole task.
   */
  public void delete ()
  {
    WorkflowEditorPanel panel = getWorkflowEditorPanel ();
    SequenceSelection selection = panel.getSequenceSelection ();
    SequenceableNode task = (selection == null) ? null : selection.getParentNode ();
    if (!isEditable () || !(task instanceof TaskNode)) {
      super.delete ();
      return;
    }
    SequenceableNode parent = (SequenceableNode) task.getParent ();
    int index = parent.getIndex (task);
    panel.doEdit (panel.removeNodes (new SequenceSelection (parent, index, index + 1),
                                     getActionText ("delete")));
  }

  //--------------------------------------------------------------------------------------
  /**
   * Action handler. Insert an outcome element into the editor
   */
  public void createOutcomeElement ()
  {
    SequenceableNode node =
      getWorkflowTaskContext().getWorkflowNodeFactory().createOutcomeNode ();
    getWorkflowEditorPanel().insertNode (node, getActionText ("CreateOutcomeElement"), true, true);
  }
  
  //--------------------------------------------------------------------------------------
  /**
   * Action handler. Insert a synchronized fork into the workflow.
   */
  public void createWorkflowFork ()
  {
      ProcessNodeFactory factory = getProcessTaskContext().getNodeFactory();
      ProcessForkNode node = factory.createForkNode();
      // A synchronized fork with two empty branches.
      node.setSynchronized (true);
      node.add (factory.createBranchNode());
      node.add (factory.createBranchNode());

      getWorkflowEditorPanel().insertNode (node, getActionText ("CreateWorkflowFork"), false, false);
  }


  //----------------------------------------------------------------------------------------
  /**
   * The Workflow Editor has a few additional action and sensitivity rules
   * that need to be applied.
   */
  public void updateActionStatus ()
  {
    // The base rules run first. The workflow rules below then override the states they share.
    super.updateActionStatus ();
    WorkflowEditorPanel panel = getWorkflowEditorPanel ();
    boolean editable = isEditable() &&
      panel.getModel() != null &&
      (getProcessClient().isProcessEditorServer () ||
       getProcessClient().isEditOnlyMode());

    setActionEnabled ("CreateTaskElement", editable);
    // Outcome creation is off everywhere except at the start of an exclusive branch, where it is
    // turned on below.
    setActionEnabled ("CreateOutcomeElement", false);
    setActionEnabled ("CreateWorkflowFork", editable);

    panel.getSelectionPaths ();

    // The start node cannot be cut, copied or deleted.
    if (panel.getSelectedNode () instanceof WorkflowStartNode) {
      setActionEnabled ("cut", false);
      setActionEnabled ("copy", false);
      setActionEnabled ("delete", false);
    }

    Connector connector = panel.getSelectedConnector();

    if (editable && connector != null)
    {
      SequenceableNode parent = connector.getParentNode();
      SequenceableNode left = connector.getLeftNode();
      connector.getRightNode();
      // The connector's parent must have a parent node, and that node must be a SequenceableNode.
      SequenceableNode grandparent = (SequenceableNode) parent.getParent();

      if (parent instanceof BranchNode &&
          grandparent instanceof ProcessForkNode &&
          ((ProcessForkNode) grandparent).isExclusive() &&
          left == null)
      {
        // At the start of an exclusive branch only an outcome element
        // may be inserted, so all other insertion actions are disabled.
        setActionEnabled ("CreateTaskElement", false);
        // editable is already true here, so this enables outcome creation.
        setActionEnabled ("CreateOutcomeElement", editable);
        setActionEnabled ("CreateConditionElement", false);
        setActionEnabled ("CreateActionElement", false);
        setActionEnabled ("CreateJumpElement", false);
        setActionEnabled ("CreateOtherwiseElement", false);
        setActionEnabled ("CreateStopElement", false);
        setActionEnabled ("CreateFork", false);
        setActionEnabled ("CreateRandomizedFork", false);
        setActionEnabled ("CreateWorkflowFork", false);
      }
    }
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Overridden so that we can use the proper last editor name.
   */
  public void createImage ()
  {
      // The busy indicator is ended in finally, even if image creation throws.
      UIUtilities.startBusyOperation (mPanel);
      try
      {
        // The image file name resets to the task name only when switching from another editor.
        // Consecutive workflow images keep the last name.
        if (!"workflow".equals (sLastEditorUsed))
          sCurrentImageFile = getTaskDisplayName();
  
        sLastEditorUsed = "workflow";
        doCreateImage ();
      }
      finally
      {
        UIUtilities.endBusyOperation (mPanel);
      }
  }
}
