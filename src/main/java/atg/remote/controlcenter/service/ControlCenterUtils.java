package atg.remote.controlcenter.service;

import atg.epub.project.Project;
import atg.epub.servlet.VersioningLayerTools;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.workflow.TaskInfo;

//----------------------------------------------------------------------------------------------
/**
  * This class contains some utility components for Control Center.
  *
 */
public class ControlCenterUtils
{
  // STATIC

  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/controlcenter/service/ControlCenterUtils.java#3 $$Change: 788278 $";


  //===========================================================================

  // PUBLIC METHODS

  /**
   * Returns an object that holds the project, workflow, task and activity information
   * of the current session.
   *
   * @param pTools the VersioningLayerTools instance to access project context
   * @return the ProjectInfo object containing the current 'context'
   */
  public static ProjectInfo getProjectInfo(VersioningLayerTools pTools) {
    // Only values found in the session are set. Any field left unset stays null in the returned
    // object.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    Project project = pTools.getProjectInSession(request);
    ProjectInfo info = new ProjectInfo();
    // Get project context
    if(project != null)
    {
      // Workflow and task are looked up only inside a project. Without one, both stay null.
      info.setProjectId(project.getId());
      RepositoryItem workflow = pTools.getWorkflowInSession(request);
      if(workflow != null)
        info.setWorkflowId(workflow.getRepositoryId());
      TaskInfo task = pTools.getTaskInSession(request);
      if(task != null)
        info.setTaskId(task.getTaskDescriptor().getTaskElementId());
    }
    // The activity is read whether or not a project is in session.
    info.setActivityId(pTools.getActivityInSession(request));
    return info;
  }

  /**
   * Converts an activity ID to an application ID by stripping everything
   * from the first colon on.
   * @param pActivityId the activity ID to be converted to an application ID
   * @return the application ID retrieved from the activity ID
   */
  public static String convertActivityIdToApplicationId(String pActivityId) {
    // Null passes through unchanged.
    if (pActivityId == null) {
      return pActivityId;
    }

    // The string is cut at the first colon, so "app:view:x" gives "app". Input without a colon is
    // returned as is.
    if (pActivityId.contains(":")) {
      pActivityId = pActivityId.substring(0, pActivityId.indexOf(':'));
    }
    return pActivityId;
  }
}
