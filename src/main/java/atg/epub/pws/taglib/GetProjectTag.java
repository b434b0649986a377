/*
 * Finds a project by projectId through the persistent project home and gives it to the tag body as
 * a page variable. A FinderException skips the body without setting the variable, and doEndTag
 * lets the rest of the page continue in either case.
 */
package atg.epub.pws.taglib;

import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.project.ProjectHome;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

//--------------------------------------------------------------------------------
/**
 * @beaninfo
 *        description: Gets a project
 */
public class GetProjectTag extends PageVariableTagSupport
{
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetProjectTag.java#2 $$Change: 768693 $";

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
    Project project = null;

    try
    {
      // The home is fetched inside the try block, but only a FinderException is caught and turned
      // into a skipped body.
      ProjectHome projectHome = ProjectConstants.getPersistentHomes().getProjectHome();
      project = projectHome.findById(getProjectId());
    }
    catch (FinderException e)
    {
      // Skipping the body leaves the page variable unset, so body content that needs the project
      // is not rendered.
      return SKIP_BODY;
    }

    setPageVariable(project);

    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException
  {
    // EVAL_PAGE is returned even after a failed lookup, so a missing project affects only this
    // tag's body.
    return EVAL_PAGE;
  }

  //-------------------------------------
  // METHOD: release
  //-------------------------------------
  public void release()
  {
    super.release();
    // Clears the id so that a reused instance does not look up the previous project.
    setProjectId(null);
  }

  //-------------------------------------
  // Inner class: TEI
  //-------------------------------------
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
    protected String getIdType(TagData data)
    {
      return Project.class.getName();
    }

    //-------------------------------------
    // METHOD: getTagName
    //-------------------------------------
    protected String getTagName()
    {
      return "getProject";
    }

  }

}
