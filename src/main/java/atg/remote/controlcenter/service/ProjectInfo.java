package atg.remote.controlcenter.service;

//------------------------------------------------------------------------------------
/**
 * Object that holds project context (project id, workflow id, task id, activity id)
 *
 */
public class ProjectInfo
{
  // STATIC

  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/controlcenter/service/ProjectInfo.java#2 $$Change: 768697 $";

  // MEMBERS
  protected String mProjectId;
  /**
   * All four ids start null and change only through the setters. None are validated, and null is
   * how callers express that a value is absent.
   */
  protected String mWorkflowId;
  protected String mTaskId;
  protected String mActivityId;

  //-------------------------------------
  /**
   * Sets property ProjectId.
   * The id of a project.
   *
   * @param pProjectId a <code>String</code> value
   */
  public void setProjectId(String pProjectId) {
    // Setters overwrite unconditionally, so passing null clears the value.
    mProjectId = pProjectId;
  }

  //-------------------------------------
  /**
   * Returns property ProjectId.
   * The id of a project.
   *
   * @return a <code>String</code> value
   */
  public String getProjectId() {
    return mProjectId;
  }

  //-------------------------------------
  /**
   * Sets property WorkflowId.
   * The id of a workflow.
   *
   * @param pWorkflowId a <code>String</code> value
   */
  public void setWorkflowId(String pWorkflowId) {
    // getProjectInfo fills this with the workflow's repository id.
    mWorkflowId = pWorkflowId;
  }

  //-------------------------------------
  /**
   * Returns property WorkflowId.
   * The id of a workflow.
   *
   * @return a <code>String</code> value
   */
  public String getWorkflowId() {
    return mWorkflowId;
  }

  //-------------------------------------
  /**
   * Sets property TaskId.
   * The id of a task.
   *
   * @param pTaskId a <code>String</code> value
   */
  public void setTaskId(String pTaskId) {
    // getProjectInfo stores the task descriptor's element id here. A taskId request parameter can
    // replace it.
    mTaskId = pTaskId;
  }

  //-------------------------------------
  /**
   * Returns property TaskId.
   * The id of a task.
   *
   * @return a <code>String</code> value
   */
  public String getTaskId() {
    return mTaskId;
  }

  //-------------------------------------
  /**
   * Sets property ActivityId.
   * The id of an activity.
   *
   * @param pActivityId a <code>String</code> value
   */
  public void setActivityId(String pActivityId) {
    // The activity may carry a suffix after a colon.
    // ControlCenterUtils.convertActivityIdToApplicationId strips the suffix to get the application
    // id.
    mActivityId = pActivityId;
  }

  //-------------------------------------
  /**
   * Returns property ActivityId.
   * The id of an activity.
   *
   * @return a <code>String</code> value
   */
  public String getActivityId() {
    return mActivityId;
  }

}
