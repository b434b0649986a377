/*
 * Checks whether the current request's user may set the owner of a given task. It looks up the
 * workflow view component by the path in the publishing configuration and asks it. The answer is
 * exposed as a Results page variable before the body is included, and the TEI declares that
 * variable's type and the tag name.
 */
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

public class CanSetTaskOwnerTag extends PWSResourceFileTagSupport {

  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/CanSetTaskOwnerTag.java#2 $$Change: 768693 $";

  private TaskInfo mTaskInfo = null;
  public void setTaskInfo(TaskInfo pTaskInfo) {
    mTaskInfo  = pTaskInfo;
  }
  public TaskInfo getTaskInfo() {
    return mTaskInfo;
  }

  public int doStartTag() throws JspException {
    
    // With no TaskInfo set, the tag fails with a localized message instead of evaluating its body.
    if (getTaskInfo() == null) {
      throw new JspException(getResource("emptyTaskInfo"));
    }

    boolean hasAccess = false;
    DynamoHttpServletRequest request =
      ServletUtil.getDynamoRequest(pageContext.getRequest());

    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();

    WorkflowView wv = (WorkflowView) request.resolveName(config.getWorkflowViewPath());

    try {
      hasAccess = wv.canSetTaskOwner(getTaskInfo());
    } catch (MissingWorkflowDescriptionException mwde) {
      // Wraps the workflow error so the page sees a JspException.
      throw new JspException(mwde);
    }

    // Set before the body runs, so body code can read hasAccess.
    setPageVariable(new Results(hasAccess));
    
    return EVAL_BODY_INCLUDE;
  }

  public void release() {
    super.release();

    // Clears the task so a reused tag instance cannot check a stale one.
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
      // Uses the binary nested-class name, with $, matching Results.
      return "atg.epub.pws.taglib.CanSetTaskOwnerTag$Results";
    }

    protected String getTagName() {
      return "canSetTaskOwner";
    }
  }

}
