/*
 * Holds one task of a workflow, its id within that workflow and its outcomes. Only code in this
 * package can add outcomes, and callers get a read-only view of them.
 */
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

  public String getDisplayName(java.util.Locale pLocale) { return mName; }

  java.util.List mOutcomes = new java.util.ArrayList();

  /**
   * Called by WorkflowDescriptor while it builds its tasks; outcomes keep the order they are added
   * in.
   */
  void addOutcome(OutcomeDescriptor pOutcome) { mOutcomes.add(pOutcome); }

  /** The outcomes of the task ({@link OutcomeDescriptor}s) */
  public java.util.List getOutcomes() { return java.util.Collections.unmodifiableList(mOutcomes); }

  /** The outcome of the given element id, or null */
  public OutcomeDescriptor getOutcomeByElementId(String pOutcomeElementId) {
    for (int i = 0; i < mOutcomes.size(); i++) {
      OutcomeDescriptor outcome = (OutcomeDescriptor) mOutcomes.get(i);
      // Outcome ids are never null here, so a null argument finds nothing and the method returns
      // null.
      if (outcome.getOutcomeElementId().equals(pOutcomeElementId))
        return outcome;
    }
    return null;
  }

  public String toString() { return mWorkflow + "#" + mTaskElementId + ":" + mName; }
}
