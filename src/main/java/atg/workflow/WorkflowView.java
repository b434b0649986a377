/*
 * Decides, for the user whose profile it holds, which workflow actions are allowed; it also lists
 * the tasks of a publishing process's workflow and moves that workflow on. Every right depends on
 * getUserId: a missing or transient profile gives no id, and so no right to start, claim or fire.
 * Listing and firing both resolve the workflow through the workflow manager and ask the workflow
 * process manager which task the instance is at. Firing an outcome that ends the workflow checks
 * the project's assets in and marks the process completed before the active task is cleared.
 */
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

  /**
   * A transient profile is treated like no profile at all, so such a user gets no rights.
   */
  String getUserId() {
    return (mProfile == null || mProfile.isTransient()) ? null : mProfile.getRepositoryId();
  }

  /**
   * Checks against the manager rather than the descriptor the task holds, so a task whose workflow
   * is no longer loaded fails here.
   */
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
    // The workflow must be loaded before the right is checked, so an unknown workflow throws
    // instead of answering false; a null segment name means the first segment.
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
    // The owner name is compared with the profile's repository id, so an owner must be recorded as
    // that id; an unowned task may be fired by any user with an id.
    return user != null && (pTask.getOwnerName() == null || user.equals(pTask.getOwnerName()));
  }

  /**
   * Returns true if the user of this view may set the owner of the given task.
   */
  public boolean canSetTaskOwner(TaskInfo pTask) throws MissingWorkflowDescriptionException {
    checkDescription(pTask);
    // Any user with an id may claim a task, whether or not it already has an owner.
    return getUserId() != null;
  }

  //-------------------------------------
  // Tasks of the workflow instances of a subject (a publishing process)

  atg.workflow.process.WorkflowProcessManagerService getWorkflowRunner() throws WorkflowException {
    Object pm = (mWorkflowManager == null) ? null : mWorkflowManager.getProcessManager();
    // Finding and setting the active task needs the process manager to be a
    // WorkflowProcessManagerService; any other type, or none, fails here.
    if (!(pm instanceof atg.workflow.process.WorkflowProcessManagerService))
      throw new WorkflowException("The workflow manager has no workflow process manager");
    return (atg.workflow.process.WorkflowProcessManagerService) pm;
  }

  /** The publishing process of the given id and its workflow (processName, segmentName) */
  atg.epub.project.Process getSubject(String pSubjectId) throws WorkflowException {
    try {
      // A FinderException from the lookup is wrapped with the subject id and kept as the cause.
      return atg.epub.project.ProjectConstants.getPersistentHomes().getProcessHome().findById(pSubjectId);
    }
    catch (javax.ejb.FinderException e) {
      throw new WorkflowException("No process " + pSubjectId, e);
    }
  }

  WorkflowDescriptor getSubjectWorkflow(atg.epub.project.Process pSubject, TaskQueryOptions pOptions)
    throws WorkflowException
  {
    RepositoryItem workflow = pSubject.getWorkflow();
    // A subject with no workflow has no tasks, so callers get an empty result rather than an
    // error.
    if (workflow == null)
      return null;
    String processName = (String) workflow.getPropertyValue("processName");
    String segmentName = (String) workflow.getPropertyValue("segmentName");
    // A process name in the options filters out subjects running a different process; null options
    // or a null name let every process through.
    if (pOptions != null && pOptions.getProcessName() != null && !pOptions.getProcessName().equals(processName))
      return null;
    WorkflowDescriptor descriptor = (mWorkflowManager == null) ? null
      : mWorkflowManager.getWorkflowDescriptor(processName, segmentName);
    // The subject names a workflow the manager has not loaded, which is reported as an error
    // rather than an empty result.
    if (descriptor == null)
      throw new MissingWorkflowDescriptionException("The workflow " + processName + "/" + segmentName + " is not loaded");
    return descriptor;
  }

  boolean hasRight(TaskInfo pTask, String pAccessRight) throws MissingWorkflowDescriptionException {
    // Execute maps to the fire check and write maps to the claim check; read, null or any other
    // name grants access.
    if (TaskAccessRights.EXECUTE.equals(pAccessRight))
      return canFireTaskOutcome(pTask);
    if (TaskAccessRights.WRITE.equals(pAccessRight))
      return canSetTaskOwner(pTask);
    return true;
  }

  java.util.Collection getTasks(String pSubjectId, TaskQueryOptions pOptions, String pAccessRight,
                                int pMaxTasks, boolean pActiveOnly)
    throws WorkflowException
  {
    java.util.List tasks = new java.util.ArrayList();
    atg.epub.project.Process subject = getSubject(pSubjectId);
    WorkflowDescriptor workflow = getSubjectWorkflow(subject, pOptions);
    // A workflow with no tasks gives an empty list, which also keeps the get(0) call below from
    // failing.
    if (workflow == null || workflow.getTaskDescriptors().isEmpty())
      return tasks;
    String active = null;
    if (pActiveOnly) {
      // A completed subject has no active task, so the runner is not asked.
      if (subject.getStatus() == atg.epub.project.ProcessEnumStatus.getCompleted())
        return tasks;
      // The runner gets the subject, the workflow and the first task's element id, and returns the
      // id of the task the instance is at; a null id leaves the list empty.
      active = getWorkflowRunner().getActiveTaskElementId
        (pSubjectId, workflow.getProcessName(), workflow.getSegmentName(),
         ((TaskDescriptor) workflow.getTaskDescriptors().get(0)).getTaskElementId());
      if (active == null)
        return tasks;
    }
    for (java.util.Iterator i = workflow.getTaskDescriptors().iterator(); i.hasNext(); ) {
      TaskDescriptor descriptor = (TaskDescriptor) i.next();
      // When only the active task is wanted, just the task with the matching id is kept; when
      // pActiveOnly is false, active stays null and every task is considered.
      if (active != null && !active.equals(descriptor.getTaskElementId()))
        continue;
      TaskInfo task = new TaskInfo(descriptor, pSubjectId);
      if (hasRight(task, pAccessRight))
        tasks.add(task);
      // The limit is tested after adding, so a limit of 2 over three permitted tasks returns
      // exactly two; zero or a negative limit means no limit.
      if (pMaxTasks > 0 && tasks.size() >= pMaxTasks)
        break;
    }
    return tasks;
  }

  /**
   * The tasks that the subject's workflow instance is at and that the user of this view has the
   * given right on (TaskAccessRights), at most pMaxTasks of them (0 for all).
   *
   * @exception WorkflowException if there is no such subject or its workflow is not loaded
   */
  public java.util.Collection getActiveTasks(String pSubjectId, TaskQueryOptions pOptions, String pAccessRight,
                                             int pMaxTasks)
    throws WorkflowException
  {
    // Like getAllTasks, but limited to the task the instance is at, so it returns at most one
    // task.
    return getTasks(pSubjectId, pOptions, pAccessRight, pMaxTasks, true);
  }

  /**
   * All the tasks of the subject's workflow that the user of this view has the given right on.
   *
   * @exception WorkflowException if there is no such subject or its workflow is not loaded
   */
  public java.util.Collection getAllTasks(String pSubjectId, TaskQueryOptions pOptions, String pAccessRight,
                                          int pMaxTasks)
    throws WorkflowException
  {
    // Lists tasks wherever the instance is, still filtered by right and limited by pMaxTasks.
    return getTasks(pSubjectId, pOptions, pAccessRight, pMaxTasks, false);
  }

  /**
   * Fires an outcome of the task the subject's instance of the workflow is at: the instance moves
   * on to the task the outcome leads to; when it leads to none the workflow ends, the assets of
   * the subject's (a publishing process) project are checked in and the subject is completed.
   *
   * @exception ActorAccessException if the user of this view may not fire the outcome
   * @exception WorkflowException if the workflow is at no task or the task has no such outcome
   * @exception atg.process.action.ActionException if the project's assets cannot be checked in
   * (a VersionConflictException while they are not up to date) or the completed process cannot
   * be stored
   */
  public void fireTaskOutcome(String pProcessName, String pSegmentName, String pSubjectId,
                              String pOutcomeElementId, int pFlags)
    throws WorkflowException, atg.process.action.ActionException
  {
    WorkflowDescriptor workflow = (mWorkflowManager == null) ? null
      : mWorkflowManager.getWorkflowDescriptor(pProcessName, pSegmentName);
    // A workflow with no tasks is treated as not loaded, since there would be no first task to
    // pass to the runner.
    if (workflow == null || workflow.getTaskDescriptors().isEmpty())
      throw new MissingWorkflowDescriptionException("The workflow " + pProcessName + "/" + pSegmentName + " is not loaded");
    atg.workflow.process.WorkflowProcessManagerService runner = getWorkflowRunner();
    String active = runner.getActiveTaskElementId
      (pSubjectId, pProcessName, pSegmentName, ((TaskDescriptor) workflow.getTaskDescriptors().get(0)).getTaskElementId());
    // An id from the runner that names no task of this descriptor is treated like no active task,
    // that is, like an ended workflow.
    TaskDescriptor task = (active == null) ? null : workflow.getTaskDescriptor(active);
    if (task == null)
      throw new WorkflowException("The workflow " + pProcessName + "/" + pSegmentName + " of " + pSubjectId + " has ended");
    // canFireTaskOutcome also re-checks that the workflow is loaded before it tests the user.
    if (!canFireTaskOutcome(new TaskInfo(task, pSubjectId)))
      throw new ActorAccessException("The user may not fire the outcomes of task " + task.getName());
    // Only outcomes of the active task are accepted, so an outcome of any other task is rejected
    // even if it exists.
    OutcomeDescriptor outcome = task.getOutcomeByElementId(pOutcomeElementId);
    if (outcome == null)
      throw new WorkflowException("The task " + task.getName() + " has no outcome " + pOutcomeElementId);
    // Only a final outcome has no next task; the check-in runs before the status change, so a
    // failed check-in leaves the process open and the instance at its task.
    if (outcome.getNextTaskElementId() == null) {
      atg.epub.project.Process subject = getSubject(pSubjectId);
      checkIn(subject.getProject());
      try {
        // The status is written on a writable copy of the process item fetched by id; the
        // process's repository must be a MutableRepository, or the cast fails.
        atg.repository.MutableRepository repository =
          (atg.repository.MutableRepository) subject.getRepositoryItem().getRepository();
        atg.repository.MutableRepositoryItem item =
          repository.getItemForUpdate(pSubjectId, atg.epub.project.ProjectConstants.PROCESS_ITEM_TYPE);
        item.setPropertyValue(atg.epub.project.ProjectConstants.STATUS_PROPERTY,
                              atg.epub.project.ProcessEnumStatus.getCompleted());
        repository.updateItem(item);
      }
      catch (atg.repository.RepositoryException e) {
        // Repository failures are reported as an ActionException that wraps the original
        // exception, the same type that check-in failures throw.
        throw new atg.process.action.ActionException
          (new atg.process.action.FailedActionInfo(null, e));
      }
    }
    // Runs last, so the instance moves on only after every check and any check-in have passed; for
    // a final outcome it is set to null, which later lookups treat as an ended workflow.
    runner.setActiveTaskElementId(pSubjectId, pProcessName, pSegmentName, outcome.getNextTaskElementId());
  }

  /** Checks the working versions of the project's workspace in as new versions of the main branch. */
  void checkIn(atg.epub.project.Project pProject) throws atg.process.action.ActionException {
    atg.versionmanager.VersionManager vm = atg.service.asset.AssetUtils.getVersionManager();
    try {
      // With no project, no version manager, no workspace of that name, or a workspace already
      // checked in, there is nothing to do and the method returns quietly.
      atg.versionmanager.Workspace ws = (pProject == null || vm == null) ? null : vm.getWorkspaceByName(pProject.getWorkspace());
      if (ws == null || ws.isCheckedIn())
        return;
      // A workspace that is not up to date is refused before any asset is checked in.
      if (!ws.isUpToDate())
        throw new atg.workflow.process.action.VersionConflictException
          ("The assets of project " + pProject.getDisplayName() + " are not up to date");
      // Passes the current user's id and the project's display name along with the check-in.
      ws.checkInAll(getUserId(), pProject.getDisplayName());
    }
    catch (atg.process.ProcessException e) {
      throw new atg.process.action.ActionException(new atg.process.action.FailedActionInfo(null, e));
    }
    catch (atg.versionmanager.exceptions.VersionException e) {
      // Version manager failures are wrapped first in a ProcessException and then in an
      // ActionException, so callers see a single exception type.
      throw new atg.process.action.ActionException
        (new atg.process.action.FailedActionInfo(null, new atg.process.ProcessException(e)));
    }
  }
}
