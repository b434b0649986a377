/*
 * Builds an in-memory model of one workflow from a process segment. Each action name becomes a
 * task numbered from 1, and each task gets one outcome that leads to the next task. Tasks are
 * looked up by element id, and callers get them read-only.
 */
package atg.workflow;

import atg.process.definition.ProcessSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Describes one workflow: a segment of a workflow process definition, and its tasks (the
 * segment's actions, in order).
 */
public class WorkflowDescriptor
{
  String mProcessName;
  String mSegmentName;
  List mTaskDescriptors = new ArrayList();

  public WorkflowDescriptor(String pProcessName, ProcessSegment pSegment) {
    mProcessName = pProcessName;
    mSegmentName = pSegment.getName();
    // Example: actions author, review and deploy become tasks "1", "2" and "3", with outcomes
    // "1.1" leading to "2", "2.1" leading to "3", and "3.1" leading to null, which ends the
    // workflow.
    List names = pSegment.getActionNames();
    for (int i = 0; i < names.size(); i++)
      mTaskDescriptors.add(new TaskDescriptor(this, Integer.toString(i + 1), (String) names.get(i)));
    // each task has one outcome, "<task id>.1", that leads to the next task; the last one's ends the workflow
    for (int i = 0; i < mTaskDescriptors.size(); i++) {
      TaskDescriptor task = (TaskDescriptor) mTaskDescriptors.get(i);
      task.addOutcome(new OutcomeDescriptor(task, task.getTaskElementId() + ".1", task.getName(),
                                            (i + 1 < mTaskDescriptors.size()) ? Integer.toString(i + 2) : null));
    }
  }

  public String getProcessName() { return mProcessName; }

  public String getSegmentName() { return mSegmentName; }

  /**
   * The segment name serves as the display name for every locale.
   */
  public String getDisplayName(Locale pLocale) { return mSegmentName; }

  public String getDescription(Locale pLocale) { return mProcessName + "/" + mSegmentName; }

  public List getTaskDescriptors() { return Collections.unmodifiableList(mTaskDescriptors); }

  /** The task of the given element id, or null */
  public TaskDescriptor getTaskDescriptor(String pTaskElementId) {
    for (int i = 0; i < mTaskDescriptors.size(); i++) {
      TaskDescriptor task = (TaskDescriptor) mTaskDescriptors.get(i);
      // Element ids are never null, so a null argument finds nothing and the method returns null.
      if (task.getTaskElementId().equals(pTaskElementId))
        return task;
    }
    return null;
  }

  public String toString() { return "workflow[" + mProcessName + "/" + mSegmentName + "]"; }
}
