/*
 * Looks up the background task for a project and gives it to the tag body as a page variable.
 * doStartTag maps taskType to a task name that ProjectFormHandler builds from the projectId. It
 * then asks the publishing backgrounding service for the task with that name. Only
 * RESOLVE_NON_CONFLICTING_TASK_TYPE is recognised; any other type, including the default of -1,
 * fails the tag.
 */
package atg.epub.pws.taglib;

import atg.epub.BackgroundableTask;
import atg.epub.PublishingBackgroundingService;
import atg.epub.PublishingConfiguration;
import atg.epub.servlet.ProjectFormHandler;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

//--------------------------------------------------------------------------------
/**
 * @beaninfo
 *        description: Gets the background task of a project.
 */
public class GetProjectBackgroundTaskTag extends PageVariableTagSupport
{
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetProjectBackgroundTaskTag.java#2 $$Change: 791340 $";

  /**
   * Constant indicating that projectId refers to a resolve non-conflicting task
   */
  public static final int RESOLVE_NON_CONFLICTING_TASK_TYPE = 1;

  //-------------------------------------
  // PROPERTY: projectId
  //-------------------------------------
  private String mProjectId = null;

  public void setProjectId(String pProjectId)
  {
    mProjectId = pProjectId;
  }

  public String getProjectId()
  {
    return mProjectId;
  }

  //-------------------------------------
  // PROPERTY: taskType
  //-------------------------------------
  private int mTaskType = -1;

  /**
   * Defaults to -1, which matches no task type, so the tag fails unless a page sets it.
   */
  public int getTaskType()
  {
    return mTaskType;
  }

  public void setTaskType(int pTaskType)
  {
    mTaskType = pTaskType;
  }

  //-------------------------------------
  // METHOD: doStartTag
  //-------------------------------------
  public int doStartTag() throws JspException
  {
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
    BackgroundableTask result = null;

    try
    {
      PublishingBackgroundingService backgroundingService =
        config.getBackgroundingService();

      String taskName = null;

      // Only type 1 produces a task name, built from the projectId and the resolve-non-conflicting
      // task type.
      switch(getTaskType())
      {
        case RESOLVE_NON_CONFLICTING_TASK_TYPE:
          taskName = ProjectFormHandler.getTaskName(getProjectId(),
            ProjectFormHandler.sResolveNonConflictingTaskType);
          break;
        default:
          // Thrown inside the try block, so it reaches the page wrapped in a ContainerJspException
          // like any other failure.
          throw new IllegalArgumentException
            ("Task type not given or unknown task type '" + getTaskType() + "'");
      }

      result = backgroundingService.getTaskByName(taskName);
    }
    catch (Throwable t)
    {
      // Catching Throwable turns every failure, including an unknown task type or a service error,
      // into a JspException for the container.
      throw new ContainerJspException(t);
    }

    // Whatever getTaskByName returns is stored unchanged as the page variable.
    setPageVariable(result);

    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException
  {
    // The rest of the page is evaluated once the tag ends.
    return EVAL_PAGE;
  }

  //-------------------------------------
  // METHOD: release
  //-------------------------------------
  public void release()
  {
    super.release();
    setProjectId(null);
    // -1 restores the unset state, so a reused instance fails until it is given a type again.
    setTaskType(-1);
  }

  //-------------------------------------
  // Inner class: TEI
  //-------------------------------------
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
    protected String getIdType(TagData data)
    {
      return BackgroundableTask.class.getName();
    }

    //-------------------------------------
    // METHOD: getTagName
    //-------------------------------------
    protected String getTagName()
    {
      // This tag name keeps the Tag suffix, unlike the other tags' names.
      return "getProjectBackgroundTaskTag";
    }

  }

}
