/*
 * Pairs a task descriptor with a subject id for one rights check or listing; WorkflowView builds
 * these and tests its rights against them.
 */
package atg.workflow;

/**
 * A task of a running workflow: its descriptor and the id of the subject (a publishing process)
 * the workflow runs for.
 */
public class TaskInfo
{
  TaskDescriptor mTaskDescriptor;
  String mSubjectId;
  /**
   * Starts null, which WorkflowView treats as unowned: any known user may then fire the task's
   * outcomes.
   */
  String mOwnerName;

  public TaskInfo(TaskDescriptor pTaskDescriptor, String pSubjectId) {
    mTaskDescriptor = pTaskDescriptor;
    mSubjectId = pSubjectId;
  }

  public TaskDescriptor getTaskDescriptor() { return mTaskDescriptor; }

  public String getSubjectId() { return mSubjectId; }

  public String getOwnerName() { return mOwnerName; }
  public void setOwnerName(String pOwnerName) { mOwnerName = pOwnerName; }

  public String toString() { return "task[" + mTaskDescriptor + " for " + mSubjectId + "]"; }
}
