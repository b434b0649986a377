package atg.ui.workflow.model;

import atg.ui.expreditor.Construct;
import atg.ui.process.model.ProcessExpressionNode;
import atg.ui.process.model.ProcessJumpNode;
import atg.ui.process.model.ProcessNodeFactory;
import atg.ui.process.task.ProcessTaskContext;

/**
 * This node factory creates all the single-instance specialized
 * nodes of the workflow framework.
 *
 */
public class WorkflowNodeFactory
       extends     ProcessNodeFactory
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/WorkflowNodeFactory.java#2 $$Change: 768666 $";

  //-------------------------------------
  // constructor(s)
  //-------------------------------------

  /**
   * Creates a new <code>WorkflowNodeFactory</code> for the given
   * <code>ProcessTaskContext</code>.
   *
   * @param pTask The <code>ProcessTaskContext</code> for all nodes
   * created by this factory.
   */
  public WorkflowNodeFactory(ProcessTaskContext pTask)
  {
    super(pTask);
  }

  //---------------------------------------------------------------------
  // method: createJumpNode
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>WorkflowJumpNode</code> node with the requested
   * target.
   *
   * @param pTarget The ID of the jump target.
   * @return A <code>ProcessJumpNode</code> targeted at the requested ID.
   */
  public ProcessJumpNode createJumpNode(String pTarget)
  {
    // Jump nodes from this factory are always WorkflowJumpNode, so their targets follow the
    // workflow rules.
    WorkflowJumpNode node = new WorkflowJumpNode();
    node.setTargetID(pTarget);
    return node;
  }

  //---------------------------------------------------------------------
  // method: createProcessExpressionNode
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>WorkflowExpressionNode</code> node of the specified
   * tag type.
   *
   * @param pTask The ProcessTaskContext.
   * @param pElementType The base tag for this node.
   * @param pConstruct The construct used with this node.
   *
   * @return A new <code>WorkflowExpressionNode</code>.
   */
  protected ProcessExpressionNode createProcessExpressionNode(
                                    ProcessTaskContext pTask,
                                    String pElementType,
                                    Construct pConstruct)
  {
    // Makes every generic expression node a WorkflowExpressionNode, which brings in the workflow
    // expression context and the asset declaration checks.
    return new WorkflowExpressionNode(pTask, pElementType, pConstruct);
  }

  //---------------------------------------------------------------------
  // method: createOutcomeNode
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>OutcomeNode</code> with default values.
   *
   * @return The <code>OutcomeNode</code> created.
   */
  public OutcomeNode createOutcomeNode()
  {
    // The default name comes from the task's resources under 'defaultOutcomeName'.
    return createOutcomeNode(getTask().getResourceString("defaultOutcomeName"));
  }

  //---------------------------------------------------------------------
  // method: createOutcomeNode
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>OutcomeNode</code> with the provided value for
   * its main attributes.
   *
   * @param pName The outcome name.
   *
   * @return The <code>OutcomeNode</code>.
   */
  public OutcomeNode createOutcomeNode(String pName)
  {
    // The constructor sets only the element type attribute, so the name is set here.
    OutcomeNode node = new OutcomeNode(getTask());
    node.setOutcomeName(pName);
    return node;
  }

  //---------------------------------------------------------------------
  // method: createStartNode
  //---------------------------------------------------------------------

  /**
   * Creates the specialized workflow start node.
   *
   * @return The <code>WorkflowStartNode</code> created.
   */
  public WorkflowStartNode createStartNode()
  {
    // The node carries element type 'startWorkflow'; nothing else is set here.
    return new WorkflowStartNode(getTask());
  }

  //---------------------------------------------------------------------
  // method: createTaskNode
  //---------------------------------------------------------------------

  /**
   * Creates the specialized task node that wraps a task's attributes
   * node and its branches.
   *
   * @return The <code>TaskNode</code> created.
   */
  public TaskNode createTaskNode()
  {
    // Returned with no children. Callers must add the attributes node as child 0 and the fork as
    // child 1, since WDLBuilder and WorkflowJumpNode read them by those indexes.
    return new TaskNode();
  }

  //---------------------------------------------------------------------
  // method: createTaskAttributesNode
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>TaskAttributesNode</code> with default values.
   *
   * @return The <code>TaskAttributesNode</code> created.
   */
  public TaskAttributesNode createTaskAttributesNode()
  {
    // The default name comes from the task's resources under 'defaultTaskName'.
    return createTaskAttributesNode(getTask().getResourceString(
                                                "defaultTaskName"));
  }

  //---------------------------------------------------------------------
  // method: createTaskAttributesNode
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>TaskAttributesNode</code> with the provided value
   * for its main attributes.
   *
   * @param pName The task name
   *
   * @return The <code>TaskAttributesNode</code>.
   */
  public TaskAttributesNode createTaskAttributesNode(String pName)
  {
    // The new node starts with element type 'task' and assignable false; only the name is set
    // here.
    TaskAttributesNode node = new TaskAttributesNode(getTask());
    node.setTaskName(pName);
    return node;
  }
}
