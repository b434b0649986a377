/*
 * Narrows a task query to one process; a null name lets WorkflowView accept any process.
 */
package atg.workflow;

/** Options of a task query: the workflow process whose tasks are asked for. */
public class TaskQueryOptions
{
  String mProcessName;

  public TaskQueryOptions(String pProcessName) {
    mProcessName = pProcessName;
  }

  public String getProcessName() { return mProcessName; }
}
