/*
 * Tag that always includes its body and reports, through isCurrentPage, whether the page it was
 * given is the request's current page. The page arrives through setPage, directly or via the
 * wrapper tag, and is cleared on release.
 */
package atg.portal.framework.taglib;

import atg.portal.framework.Environment;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Page;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders the tab of one page of a community: its body is included, and the
 * nested CurrentTabTag and DefaultTabTag pick what to show depending on
 * whether the tab's page is the page of the current request.
 */
public class RenderTabTag
  extends TagSupport
{
  private Page mPage;

  /** The page the tab stands for. */
  public void setPage(Page pPage) {
    mPage = pPage;
  }

  public Page getPage() {
    return mPage;
  }

  /**
   * @return true when the tab's page is the page of the request's portal
   *   environment; false when there is no page or no environment
   */
  public boolean isCurrentPage() {
    // Pages are matched by id, so a different wrapper of the same page still counts as current. An
    // environment failure counts as not current.
    if (mPage == null || mPage.getId() == null)
      return false;
    try {
      Environment env = EnvironmentFactory.getEnvironment(
        (HttpServletRequest) pageContext.getRequest(),
        (HttpServletResponse) pageContext.getResponse());
      Page current = (env == null) ? null : env.getPage();
      return current != null && mPage.getId().equals(current.getId());
    }
    catch (EnvironmentException e) {
      return false;
    }
  }

  public int doStartTag() throws JspException {
    return EVAL_BODY_INCLUDE;
  }

  public void release() {
    super.release();
    mPage = null;
  }
}
