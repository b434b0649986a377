/*
 * Includes the page given in "page" when the tag ends, through the page context.
 * AbstractRenderContentItem also drives it from code, by setting the page and calling doStartTag
 * and then doEndTag.
 */
package atg.taglib.dspjsp;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/** The include tag: includes the page at its "page" attribute into the current page. */
public class IncludeTag extends TagSupport
{
  private String mPage;

  public String getPage() { return mPage; }
  public void setPage(String pPage) { mPage = pPage; }

  public PageContext getPageContext()
  {
    return pageContext;
  }

  public int doEndTag() throws JspException
  {
    try {
      // A relative path is taken relative to the current page, as PageContext.include does.
      pageContext.include(mPage);
    }
    catch (ServletException | IOException e) {
      // Both kinds of failure are turned into a JspException, with the cause kept.
      throw new JspException("Cannot include " + mPage, e);
    }
    // The rest of the page is always evaluated after a successful include.
    return EVAL_PAGE;
  }
}
