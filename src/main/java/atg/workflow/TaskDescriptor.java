package atg.workflow;

/**
 * Describes one task of a workflow.
 */
public class TaskDescriptor
{
  WorkflowDescriptor mWorkflow;
  String mTaskElementId;
  String mName;

  public TaskDescriptor(WorkflowDescriptor pWorkflow, String pTaskElementId, String pName) {
    mWorkflow = pWorkflow;
    mTaskElementId = pTaskElementId;
    mName = pName;
  }

  public WorkflowDescriptor getWorkflow() { return mWorkflow; }

  /** The id of the task within its workflow */
  public String getTaskElementId() { return mTaskElementId; }

  public String getName() { return mName; }

  public String toString() { return mWorkflow + "#" + mTaskElementId + ":" + mName; }
}
