/*
 * Gives a request-bound view of the user's project, workflow, task and activity. Each getter and
 * setter forwards to VersioningLayerTools with the stored request, so nothing is cached here and
 * every read sees the session's current values.
 */
package atg.epub.servlet;

import atg.epub.project.Project;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.workflow.TaskInfo;

/**
 * The project, workflow, task and activity the user of a request works on.
 * It reads and writes them through the session of the request, as
 * VersioningLayerTools keeps them, so a change made here holds for the
 * following requests of the session.
 */
public class ProjectContext {

  private final VersioningLayerTools mTools;
  private final DynamoHttpServletRequest mRequest;

  public ProjectContext(VersioningLayerTools pTools, DynamoHttpServletRequest pRequest) {
    mTools = pTools;
    mRequest = pRequest;
  }

  /**
   * Resolved again from the session's project id on each call, so it can become null once that
   * project is no longer found.
   */
  public Project getProject() {
    return mTools.getProjectInSession(mRequest);
  }
  public void setProject(Project pProject) {
    mTools.setProjectInSession(mRequest, pProject);
  }

  public RepositoryItem getWorkflow() {
    return mTools.getWorkflowInSession(mRequest);
  }
  public void setWorkflow(RepositoryItem pWorkflow) {
    mTools.setWorkflowInSession(mRequest, pWorkflow);
  }

  public TaskInfo getTask() {
    return mTools.getTaskInSession(mRequest);
  }
  public void setTask(TaskInfo pTask) {
    mTools.setTaskInSession(mRequest, pTask);
  }

  /** The activity (application id and view, separated by a colon) the user works in, or null */
  public String getActivity() {
    return mTools.getActivityInSession(mRequest);
  }
  public void setActivity(String pActivity) {
    mTools.setActivityInSession(mRequest, pActivity);
  }

  /**
   * Calls getProject, so building this text does a project lookup; it prints null for the project
   * when the session has none.
   */
  public String toString() {
    Project project = getProject();
    return "ProjectContext(project=" + (project == null ? null : project.getId())
      + ", activity=" + getActivity() + ")";
  }
}
