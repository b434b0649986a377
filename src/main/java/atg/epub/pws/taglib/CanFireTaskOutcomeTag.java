package atg.epub.pws.taglib;

import atg.epub.PublishingConfiguration;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;
import atg.workflow.MissingWorkflowDescriptionException;
import atg.workflow.TaskInfo;
import atg.workflow.WorkflowView;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * This tag calls WorkflowView.canFireTaskOutcome().
 *
 * Using the TaskInfo that is passed in this tag will determine if the
 * user has the ability to fire the task. The result is exposed as a
 * page variable; the body of the tag is always evaluated.
 *
 */
public class CanFireTaskOutcomeTag extends PWSResourceFileTagSupport {

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/CanFireTaskOutcomeTag.java#2 $$Change: 768693 $";

  private TaskInfo mTaskInfo = null;
  /**
   * <p> The TaskInfo that identifies which task to check if the user has the ability to fire.
   */
  public void setTaskInfo(TaskInfo pTaskInfo) {
    mTaskInfo = pTaskInfo;
  }
  /** 
   * Get the TaskInfo object associated with this tag.
   */
  public TaskInfo getTaskInfo() {
    return mTaskInfo;
  }

  /**
   * <p> Check if the user has access to fire an outcome of the given TaskInfo. 
   *
   * @exception JspException
   *
   */
  public int doStartTag() throws JspException {
    
    if (getTaskInfo() == null) {
      throw new JspException(getResource("emptyTaskInfo"));
    }

    boolean hasAccess = false;
    DynamoHttpServletRequest request =
      ServletUtil.getDynamoRequest(pageContext.getRequest());

    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();

    // The WorkflowView is looked up through the current request at the configured path, so it is
    // resolved again on every start tag.
    WorkflowView wv = (WorkflowView) request.resolveName(config.getWorkflowViewPath());

    try {
      hasAccess = wv.canFireTaskOutcome(getTaskInfo());
    } catch (MissingWorkflowDescriptionException mwde) {
      // A task whose workflow has no description becomes a page error rather than a false result.
      throw new JspException(mwde);
    }

    // The result is wrapped in Results so the body reads it as the hasAccess property; its value
    // cannot change once built.
    setPageVariable(new Results(hasAccess));
    
    return EVAL_BODY_INCLUDE;
  }

  public void release() {
    super.release();

    // Clears the TaskInfo so a reused tag instance does not start with the previous task.
    setTaskInfo(null);
  }


  public class Results {
    Results(boolean pHasAccess) {
      setHasAccess(pHasAccess);
    }

    private boolean mHasAccess = false;

    private void setHasAccess(boolean pHasAccess) {
      mHasAccess = pHasAccess;
    }

    public boolean getHasAccess() { return mHasAccess; }
  }


  public static class TEI extends PageVariableTagSupport.TEI {
    protected String getIdType(TagData pData) {
      // Binary name of the nested Results class, with '$'. It must follow any rename or move of
      // Results, or the page variable gets the wrong declared type.
      return "atg.epub.pws.taglib.CanFireTaskOutcomeTag$Results";
    }

    protected String getTagName() {
      return "canFireTaskOutcome";
    }
  }

}
