/*
 * Holds one outcome of a task, fixed at construction; its name is returned as the display name for
 * every locale.
 */
package atg.workflow;

import java.util.Locale;

/**
 * Describes one outcome of a workflow task: its id within the task, its name, and the task the
 * workflow goes on with (null when the outcome ends the workflow).
 */
public class OutcomeDescriptor
{
  TaskDescriptor mTask;
  String mOutcomeElementId;
  String mName;
  String mNextTaskElementId;

  public OutcomeDescriptor(TaskDescriptor pTask, String pOutcomeElementId, String pName, String pNextTaskElementId) {
    mTask = pTask;
    mOutcomeElementId = pOutcomeElementId;
    mName = pName;
    mNextTaskElementId = pNextTaskElementId;
  }

  public TaskDescriptor getTask() { return mTask; }

  public String getOutcomeElementId() { return mOutcomeElementId; }

  public String getNextTaskElementId() { return mNextTaskElementId; }

  public String getDisplayName() { return mName; }

  public String getDisplayName(Locale pLocale) { return mName; }

  /**
   * Needs a task; for the outcomes WorkflowDescriptor builds, whose name is the task's name, the
   * result looks like "review: review".
   */
  public String getDescription() { return mTask.getName() + ": " + mName; }

  /**
   * Joins the task's own toString and the outcome id, e.g. "workflow[p/s]#2:review->2.1".
   */
  public String toString() { return mTask + "->" + mOutcomeElementId; }
}
