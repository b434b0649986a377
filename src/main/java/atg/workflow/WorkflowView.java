package atg.workflow;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

/**
 * One user's view of the workflows (a session component): which tasks the user may act on.
 * A task may be claimed (its owner set) by any known user; an outcome may be fired by the task's
 * owner, or by any known user while the task has no owner.
 */
public class WorkflowView extends GenericService
{
  WorkflowManager mWorkflowManager;
  RepositoryItem mProfile;

  public WorkflowManager getWorkflowManager() { return mWorkflowManager; }
  public void setWorkflowManager(WorkflowManager pWorkflowManager) { mWorkflowManager = pWorkflowManager; }

  /** The profile of the user this view is for */
  public RepositoryItem getProfile() { return mProfile; }
  public void setProfile(RepositoryItem pProfile) { mProfile = pProfile; }

  String getUserId() {
    return (mProfile == null || mProfile.isTransient()) ? null : mProfile.getRepositoryId();
  }

  void checkDescription(TaskInfo pTask) throws MissingWorkflowDescriptionException {
    WorkflowDescriptor workflow = pTask.getTaskDescriptor().getWorkflow();
    if (mWorkflowManager == null ||
        mWorkflowManager.getWorkflowDescriptor(workflow.getProcessName(), workflow.getSegmentName()) == null)
      throw new MissingWorkflowDescriptionException("The workflow " + workflow.getProcessName() + "/" +
                                                    workflow.getSegmentName() + " is not loaded");
  }

  /**
   * Returns true if the user of this view may start the given workflow.
   *
   * @exception MissingWorkflowDescriptionException if the workflow is not loaded
   */
  public boolean canStartWorkflow(String pProcessName, String pSegmentName)
    throws MissingWorkflowDescriptionException
  {
    if (mWorkflowManager == null ||
        mWorkflowManager.getWorkflowDescriptor(pProcessName, pSegmentName) == null)
      throw new MissingWorkflowDescriptionException("The workflow " + pProcessName + "/" +
                                                    pSegmentName + " is not loaded");
    return getUserId() != null;
  }

  /**
   * Returns true if the user of this view may fire an outcome of the given task.
   */
  public boolean canFireTaskOutcome(TaskInfo pTask) throws MissingWorkflowDescriptionException {
    checkDescription(pTask);
    String user = getUserId();
    return user != null && (pTask.getOwnerName() == null || user.equals(pTask.getOwnerName()));
  }

  /**
   * Returns true if the user of this view may set the owner of the given task.
   */
  public boolean canSetTaskOwner(TaskInfo pTask) throws MissingWorkflowDescriptionException {
    checkDescription(pTask);
    return getUserId() != null;
  }
}
