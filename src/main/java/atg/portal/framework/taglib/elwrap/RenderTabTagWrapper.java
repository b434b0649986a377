/*
 * Delegates every tag lifecycle call to a RenderTabTag it owns, adding only its own handling of
 * the page attribute. A String value is kept as an expression and evaluated against the page
 * context when the tag starts. Any other value is coerced to a Page and passed straight through.
 */
package atg.portal.framework.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.portal.framework.Page;
import atg.portal.framework.taglib.RenderTabTag;

import java.io.Serializable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Wrapper tag that defers the evaluation of the expressions of the wrapped
 * RenderTabTag to runtime.
 */
public class RenderTabTagWrapper
    implements IterationTag, Serializable
{
  protected RenderTabTag mWrapped = new RenderTabTag();
  /**
   * Transient, so a deserialized wrapper has no page context until setPageContext is called again.
   */
  transient PageContext mPageContext_;
  /** The page attribute as an expression, evaluated in doStartTag; null when none. */
  String mPageExpression;
  private static final long serialVersionUID = 1L;

  /** @return the wrapped tag */
  public RenderTabTag getRenderTabTag()
  {
    return mWrapped;
  }

  public int doAfterBody()
    throws JspException
  {
    return mWrapped.doAfterBody();
  }

  public int doEndTag()
    throws JspException
  {
    return mWrapped.doEndTag();
  }

  public int doStartTag()
    throws JspException
  {
    // Evaluated at each start, so one expression can yield different pages across uses. With no
    // expression, any page set directly on the wrapped tag stays in place.
    if (mPageExpression != null)
      mWrapped.setPage((Page)ExpressionEvaluatorManager.evaluate("page", mPageExpression, Page.class, this, mPageContext_));
    return mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    mPageContext_ = null;
    mPageExpression = null;
    mWrapped.release();
  }

  public void setPageContext(PageContext pPageContext)
  {
    mPageContext_ = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

  public void setParent(Tag tag)
  {
    mWrapped.setParent(tag);
  }

  public void setPage(Object pPage)
    throws JspException
  {
    if (!(pPage instanceof java.lang.String))
      mWrapped.setPage((Page)ExpressionEvaluatorManager.coerce(pPage, Page.class));
    else
      mPageExpression = (String) pPage;
  }
}
