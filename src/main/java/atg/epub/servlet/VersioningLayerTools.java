/*
 * Stores a user's publishing state as session attributes: the project only by its id, found again
 * through the project home on each read, and the workflow, task and activity as the objects
 * themselves. Reads never create a session and yield null without one, while writes create it and
 * turn a null value into removal. The two setProjectContext methods copy a whole context into the
 * current request's session. The string form resolves ids, keeps the session's task only when it
 * still matches, and otherwise asks findActiveTask for a task the user may execute.
 */
package atg.epub.servlet;

import atg.epub.project.ProcessHome;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.workflow.TaskInfo;

import javax.ejb.FinderException;
import javax.servlet.http.HttpSession;

/**
 * Keeps the project, workflow and task that a user works on in the user's session, and gives
 * the homes that find publishing processes.
 */
public class VersioningLayerTools extends GenericService
{
  public static final String PROJECT_ID_ATTRIBUTE = "atg.epub.projectId";
  public static final String WORKFLOW_ATTRIBUTE = "atg.epub.workflow";
  public static final String TASK_ATTRIBUTE = "atg.epub.task";

  public ProcessHome getProcessHome() {
    return ProjectConstants.getPersistentHomes().getProcessHome();
  }

  /**
   * Returns null for a null request or when the request has no session yet, since
   * getSession(false) never creates one.
   */
  Object getSessionAttribute(DynamoHttpServletRequest pRequest, String pName) {
    HttpSession session = (pRequest == null) ? null : pRequest.getSession(false);
    return (session == null) ? null : session.getAttribute(pName);
  }

  /**
   * Creates the session when it is missing, so every setter needs a non-null request; a null value
   * removes the attribute instead of storing null.
   */
  void setSessionAttribute(DynamoHttpServletRequest pRequest, String pName, Object pValue) {
    HttpSession session = pRequest.getSession(true);
    if (pValue == null)
      session.removeAttribute(pName);
    else
      session.setAttribute(pName, pValue);
  }

  /**
   * The project that the user of the request works on, or null.
   */
  public Project getProjectInSession(DynamoHttpServletRequest pRequest) {
    // The project itself is found again on each call; when its id no longer finds a project, this
    // logs at debug level and returns null, and the id stays in the session.
    String id = (String) getSessionAttribute(pRequest, PROJECT_ID_ATTRIBUTE);
    if (id == null)
      return null;
    try {
      return ProjectConstants.getPersistentHomes().getProjectHome().findById(id);
    }
    catch (FinderException e) {
      if (isLoggingDebug())
        logDebug("Project " + id + " of the session is gone: " + e);
      return null;
    }
  }

  /** Set (or with null, clear) the project the user works on */
  public void setProjectInSession(DynamoHttpServletRequest pRequest, Project pProject) {
    // Stores only the id, so the session holds no project object; null clears the attribute.
    setSessionAttribute(pRequest, PROJECT_ID_ATTRIBUTE, (pProject == null) ? null : pProject.getId());
  }

  /** Set (or with null, clear) the project the user works on, by the project's id */
  public void setProjectInSession(DynamoHttpServletRequest pRequest, String pProjectId) {
    setSessionAttribute(pRequest, PROJECT_ID_ATTRIBUTE, pProjectId);
  }

  public static final String PREV_PROJECT_ID_ATTRIBUTE = "atg.epub.prevProjectId";
  public static final String SUSPENDED_PROJECT_ID_ATTRIBUTE = "atg.epub.suspendedProjectId";

  /** Forgets the project the user worked on before the current one */
  public void clearPrevProjectInSession(DynamoHttpServletRequest pRequest) {
    // Checks first so that clearing an absent value never creates a session.
    if (getSessionAttribute(pRequest, PREV_PROJECT_ID_ATTRIBUTE) != null)
      setSessionAttribute(pRequest, PREV_PROJECT_ID_ATTRIBUTE, null);
  }

  /** Forgets the project the user has set aside */
  public void clearSuspendedProjectInSession(DynamoHttpServletRequest pRequest) {
    if (getSessionAttribute(pRequest, SUSPENDED_PROJECT_ID_ATTRIBUTE) != null)
      setSessionAttribute(pRequest, SUSPENDED_PROJECT_ID_ATTRIBUTE, null);
  }

  /**
   * Sets the project, workflow and task of the current request's session to those of the given
   * context; with null, clears them.
   */
  public void setProjectContext(ProjectContext pProjectContext) throws javax.servlet.ServletException {
    // Without a current request nothing is changed.
    DynamoHttpServletRequest request = atg.servlet.ServletUtil.getCurrentRequest();
    if (request == null)
      return;
    // A null context clears project, workflow and task; this method never touches the activity.
    setProjectInSession(request, (pProjectContext == null) ? null : pProjectContext.getProject());
    setWorkflowInSession(request, (pProjectContext == null) ? null : pProjectContext.getWorkflow());
    setTaskInSession(request, (pProjectContext == null) ? null : pProjectContext.getTask());
  }

  /** The workflow instance the user works on, or null */
  public RepositoryItem getWorkflowInSession(DynamoHttpServletRequest pRequest) {
    return (RepositoryItem) getSessionAttribute(pRequest, WORKFLOW_ATTRIBUTE);
  }

  public void setWorkflowInSession(DynamoHttpServletRequest pRequest, RepositoryItem pWorkflow) {
    setSessionAttribute(pRequest, WORKFLOW_ATTRIBUTE, pWorkflow);
  }

  /** The task the user works on, or null */
  public TaskInfo getTaskInSession(DynamoHttpServletRequest pRequest) {
    return (TaskInfo) getSessionAttribute(pRequest, TASK_ATTRIBUTE);
  }

  public void setTaskInSession(DynamoHttpServletRequest pRequest, TaskInfo pTask) {
    setSessionAttribute(pRequest, TASK_ATTRIBUTE, pTask);
  }

  public static final String ACTIVITY_ATTRIBUTE = "atg.epub.activity";

  /** The activity (application id and view) the user works in, or null */
  public String getActivityInSession(DynamoHttpServletRequest pRequest) {
    return (String) getSessionAttribute(pRequest, ACTIVITY_ATTRIBUTE);
  }

  public void setActivityInSession(DynamoHttpServletRequest pRequest, String pActivity) {
    setSessionAttribute(pRequest, ACTIVITY_ATTRIBUTE, pActivity);
  }

  /** The project, workflow, task and activity of the session of the request */
  public ProjectContext getProjectContext(DynamoHttpServletRequest pRequest) {
    return new ProjectContext(this, pRequest);
  }

  /**
   * Sets the project of the current request's session to the project with
   * the id (none for a null or unknown id), its workflow when pWorkflowId is
   * null or the id of the project's workflow, and the task with pTaskId when
   * the project's workflow is at it and the session's user may act on it
   * (else none). The ids may be the session's own: when the project changes,
   * the workflow and task of the project before are not compared.
   */
  public void setProjectContext(String pProjectId, String pWorkflowId, String pTaskId) {
    DynamoHttpServletRequest request = atg.servlet.ServletUtil.getCurrentRequest();
    if (request == null)
      return;
    // An unknown id is logged and then treated like a null id, so the session's project is
    // cleared.
    Project project = null;
    if (pProjectId != null) {
      try {
        project = ProjectConstants.getPersistentHomes().getProjectHome().findById(pProjectId);
      }
      catch (FinderException e) {
        if (isLoggingDebug())
          logDebug("No project " + pProjectId + ": " + e);
      }
    }
    // The project from before the change decides whether the session's workflow and task still
    // belong; it must be read before setProjectInSession overwrites the id.
    Project previous = getProjectInSession(request);
    boolean sameProject = previous != null && project != null && previous.getId().equals(project.getId());
    setProjectInSession(request, project);
    // The workflow always comes from the found project. Only when the project is unchanged does a
    // differing pWorkflowId drop it: same project, workflow w1 and pWorkflowId w2 give no
    // workflow.
    RepositoryItem workflow = (project == null) ? null : project.getWorkflow();
    if (sameProject && workflow != null && pWorkflowId != null && !pWorkflowId.equals(workflow.getRepositoryId()))
      workflow = null;
    setWorkflowInSession(request, workflow);
    // The session's task is kept only if the project is unchanged and pTaskId equals its task
    // element id; otherwise it is removed, so switching projects always drops the old task.
    TaskInfo task = getTaskInSession(request);
    if (task != null && (!sameProject || pTaskId == null || task.getTaskDescriptor() == null
                         || !pTaskId.equals(task.getTaskDescriptor().getTaskElementId())))
      setTaskInSession(request, null);
    // A new lookup runs only when a task id was asked for, a project was found and no matching
    // task was kept.
    if (pTaskId != null && project != null && getTaskInSession(request) == null)
      setTaskInSession(request, findActiveTask(request, project, pTaskId));
  }

  /** The task with the id that the workflow of the project's process is at, if the user may act on it */
  TaskInfo findActiveTask(DynamoHttpServletRequest pRequest, Project pProject, String pTaskId) {
    // The workflow view comes from the configured path; with no configuration, or with a path that
    // resolves to something other than a WorkflowView, no task is found.
    atg.epub.PublishingConfiguration config = atg.epub.PublishingConfiguration.getPublishingConfiguration();
    Object view = (config == null) ? null : pRequest.resolveName(config.getWorkflowViewPath());
    try {
      if (view instanceof atg.workflow.WorkflowView) {
        // Lists the active tasks of the project's process that the user may execute and returns
        // the first whose task element id equals pTaskId.
        String process = getProcessHome().findProcessByProjectId(pProject.getId()).getId();
        for (Object t : ((atg.workflow.WorkflowView) view).getActiveTasks
               (process, null, atg.workflow.TaskAccessRights.EXECUTE, 0)) {
          if (pTaskId.equals(((TaskInfo) t).getTaskDescriptor().getTaskElementId()))
            return (TaskInfo) t;
        }
      }
    }
    catch (FinderException e) {
      // A project without a process, or a workflow failure below, yields null after a debug log.
      if (isLoggingDebug())
        logDebug("Project " + pProject.getId() + " has no process: " + e);
    }
    catch (atg.workflow.WorkflowException e) {
      if (isLoggingDebug())
        logDebug("No tasks of project " + pProject.getId() + ": " + e);
    }
    return null;
  }

  /**
   * May be unset; WorkspaceFilter then uses the version manager of AssetUtils instead.
   */
  atg.versionmanager.VersionManager mVersionManager;

  /** Keeps the versions of the versioned assets. */
  public atg.versionmanager.VersionManager getVersionManager() {
    return mVersionManager;
  }

  public void setVersionManager(atg.versionmanager.VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
  }
}
