/*
 * The subclass supplies the page lookup and the format rendering. When no format is set,
 * doStartTag saves the request's "contentItem" attribute, puts this tag's item in its place, runs
 * the shared IncludeTag, and puts the saved value back even when the include fails. Because of
 * that restore, rendering nested inside another render leaves the outer item in place afterwards.
 */
package atg.taglib.dspjsp;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the tag that renders a content item: with a "format" attribute the
 * item is written in that format (renderFormat); otherwise the page that
 * getPathFromContentItem names is included, with the item in the request
 * attribute "contentItem" while it runs.
 */
public abstract class AbstractRenderContentItem extends TagSupport
{
  public static final String CONTENT_ITEM_ATTRIBUTE = "contentItem";

  private Object mContentItem;
  private String mFormat;
  /**
   * One include tag per instance, used again for every render.
   */
  private IncludeTag mIncludeTag = new IncludeTag();

  public Object getContentItem() { return mContentItem; }
  public void setContentItem(Object pContentItem) { mContentItem = pContentItem; }

  public String getFormat() { return mFormat; }
  public void setFormat(String pFormat) { mFormat = pFormat; }

  public PageContext getPageContext()
  {
    return pageContext;
  }

  /** @return the include tag that includes the renderer page, within this tag's page */
  public IncludeTag getIncludeTag()
  {
    // The page context and parent are bound again on every call, since the pooled outer tag can
    // get a new page context between uses.
    mIncludeTag.setPageContext(pageContext);
    mIncludeTag.setParent(this);
    return mIncludeTag;
  }

  /** @return the path of the page that renders pContentItem, or null */
  public abstract String getPathFromContentItem(Object pContentItem);

  /** Writes the content item in pFormat; returns the value for doStartTag. */
  protected abstract int renderFormat(String pFormat) throws JspException;

  public int doStartTag() throws JspException
  {
    // An empty format counts as no format and leads to the include path.
    if (mFormat != null && mFormat.length() > 0)
      return renderFormat(mFormat);
    String path = getPathFromContentItem(mContentItem);
    if (path == null)
      throw new JspException("No renderer found for content item " + mContentItem);
    // The previous value is kept so it can be put back afterwards; a value of null is put back
    // too.
    Object previous = pageContext.getRequest().getAttribute(CONTENT_ITEM_ATTRIBUTE);
    pageContext.getRequest().setAttribute(CONTENT_ITEM_ATTRIBUTE, mContentItem);
    try {
      IncludeTag include = getIncludeTag();
      include.setPage(path);
      // IncludeTag does its work in doEndTag; doStartTag is called first to keep the tag's calling
      // order.
      include.doStartTag();
      include.doEndTag();
    }
    finally {
      // Runs even when the include throws, so the request attribute never keeps this item after
      // the tag.
      pageContext.getRequest().setAttribute(CONTENT_ITEM_ATTRIBUTE, previous);
    }
    // The tag's body is always skipped, in the include case as well as after the format path
    // returns.
    return SKIP_BODY;
  }

  public void release()
  {
    super.release();
    // The include tag is not reset here; its page is set anew before each use.
    mContentItem = null;
    mFormat = null;
  }
}
