/*
 * Finds a publishing process and gives it to the tag body as a page variable. doStartTag asks the
 * process home for it by processId when that is non-empty, and otherwise by projectId, so
 * processId wins when both are set. A lookup that fails with FinderException skips the body, and
 * doEndTag lets the rest of the page run in every case.
 */
package atg.epub.pws.taglib;

import atg.core.util.StringUtils;
import atg.epub.project.ProcessHome;
import atg.epub.project.ProjectConstants;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

//--------------------------------------------------------------------------------
/**
 * @beaninfo
 *        description: Gets a process
 */
public class GetProcessTag extends PageVariableTagSupport
{
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetProcessTag.java#2 $$Change: 768693 $";

  //-------------------------------------
  // PROPERTY: ProcessId
  //-------------------------------------

  private String mProcessId = null;

  public void setProcessId(String pProcessId)
  {
    mProcessId = pProcessId;
  }

  public String getProcessId()
  {
    return mProcessId;
  }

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
  // METHOD: doStartTag
  //-------------------------------------
  public int doStartTag() throws JspException
  {
    atg.epub.project.Process process = null;

    try
    {
      ProcessHome processHome = ProjectConstants.getPersistentHomes().getProcessHome();
      // If both ids are empty, neither finder runs and process stays null. The body is still
      // evaluated, with a null page variable.
      if (! StringUtils.isEmpty(getProcessId()))
        process = processHome.findById(getProcessId());
      else if (! StringUtils.isEmpty(getProjectId()))
        process = processHome.findProcessByProjectId(getProjectId());
    }
    catch (FinderException e)
    {
      // Returning SKIP_BODY here leaves the page variable unset, and body content that depends on
      // the process is not rendered.
      return SKIP_BODY;
    }

    setPageVariable(process);

    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException
  {
    // The rest of the page is evaluated whether or not the lookup succeeded.
    return EVAL_PAGE;
  }

  //-------------------------------------
  // METHOD: release
  //-------------------------------------
  public void release()
  {
    // Clears the process id so that a reused instance does not look up the previous process.
    super.release();
    setProcessId(null);
  }

  //-------------------------------------
  // Inner class: TEI
  //-------------------------------------
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
    protected String getIdType(TagData data)
    {

      // The declared variable type is the fully qualified Process class name, matching the object
      // passed to setPageVariable.
      return atg.epub.project.Process.class.getName();
    }

    //-------------------------------------
    // METHOD: getTagName
    //-------------------------------------
    protected String getTagName()
    {
      return "getProcess";
    }

  }

}
