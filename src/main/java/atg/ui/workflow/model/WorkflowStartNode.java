package atg.ui.workflow.model;

import atg.ui.process.task.ProcessTaskContext;

/**
 * This node represents the start node in the workflow.
 *
 */
public class WorkflowStartNode
       extends AttributesExpressionNode
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/WorkflowStartNode.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------
  // constructor(s)
  //---------------------------------------------------------------------

  /**
   * Creates a new <code>WorkflowStartNode</code> with the given
   * TaskContext.
   *
   * @param pTask The <code>ProcessTaskContext</code> this node is part
   *              of.
   */
  public WorkflowStartNode(ProcessTaskContext pTask)
  {
    // Uses the shared 'event' tag. pTask must be non-null because its grammar is read first.
    super(pTask, "event",
          pTask.getGrammar().getConstruct("start-workflow-event-element"));
    // This attribute marks the event as the workflow start rather than an outcome.
    setAttribute("atg.workflow.elementType", "startWorkflow");
  }
}
