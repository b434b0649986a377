/*
 * Tags extend this class and call setPageVariable with their result; the var and scope attributes
 * set by the container name the attribute and its scope. The nested TEI declares the variable to
 * the page compiler and rejects unknown literal scopes when the page is translated. At run time
 * getScopeConstant maps the same names and falls back to page scope. release clears both
 * attributes so a reused tag instance does not carry them over.
 */
package atg.web.tagsupport;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.TagSupport;
import javax.servlet.jsp.tagext.ValidationMessage;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Base of the tags that put their result into a page variable: the
 * <code>var</code> attribute names the variable, the optional
 * <code>scope</code> attribute (page, request, session or application;
 * page by default) the scope that holds it.
 */
public abstract class PageVariableTagSupport
  extends TagSupport
{
  private String mVar;
  private String mScope;

  /** Sets the name of the page variable. */
  public void setVar(String pVar) { mVar = pVar; }

  /** Returns the name of the page variable. */
  public String getVar() { return mVar; }

  /** Sets the scope of the variable: page, request, session or application. */
  public void setScope(String pScope) { mScope = pScope; }

  /** Returns the scope of the variable. */
  public String getScope() { return mScope; }

  /** Returns the request of the page as a DynamoHttpServletRequest. */
  protected atg.servlet.DynamoHttpServletRequest getDynamoRequest() {
    // The page's ServletRequest is converted through ServletUtil.
    return atg.servlet.ServletUtil.getDynamoRequest(pageContext.getRequest());
  }

  /** Returns the PageContext constant of the scope attribute. */
  protected int getScopeConstant() {
    // Names are compared ignoring case; a null or unknown scope gives page scope.
    if ("request".equalsIgnoreCase(mScope))
      return PageContext.REQUEST_SCOPE;
    if ("session".equalsIgnoreCase(mScope))
      return PageContext.SESSION_SCOPE;
    if ("application".equalsIgnoreCase(mScope))
      return PageContext.APPLICATION_SCOPE;
    return PageContext.PAGE_SCOPE;
  }

  /**
   * Stores a value in the variable named by <code>var</code>; a null value
   * removes the variable. Nothing happens when no variable is named.
   */
  protected void setPageVariable(Object pValue) {
    // pageContext is null until the container sets it, and then nothing is stored.
    if (mVar == null || pageContext == null)
      return;
    // Removing uses the same scope as storing, so a null result clears a value an earlier call
    // set.
    if (pValue == null)
      pageContext.removeAttribute(mVar, getScopeConstant());
    else
      pageContext.setAttribute(mVar, pValue, getScopeConstant());
  }

  public void release() {
    super.release();
    // The container may reuse tag instances, so attributes are reset here.
    mVar = null;
    mScope = null;
  }

  /**
   * Declares the variable named by the <code>var</code> attribute, of the
   * type that getIdType returns, from the start of the tag on.
   */
  public static abstract class TEI
    extends TagExtraInfo
  {
    /** Returns the class name of the variable's value (java.lang.Object unless a tag names its type). */
    protected String getIdType(TagData pData) {
      // Subclasses override this to name a more specific type.
      return "java.lang.Object";
    }

    /** Returns the tag's name, used in validation messages. */
    protected String getTagName() {
      // Null makes validation messages say "tag".
      return null;
    }

    public VariableInfo[] getVariableInfo(TagData pData) {
      String var = pData.getAttributeString("var");
      // Without a var attribute no variable is declared.
      if (var == null)
        return new VariableInfo[0];
      return new VariableInfo[] {
        // a nested class's binary name (Outer$Inner) in the source form the page compiler needs
        new VariableInfo(var, getIdType(pData).replace('$', '.'), true, VariableInfo.AT_BEGIN)
      };
    }

    public ValidationMessage[] validate(TagData pData) {
      // A scope given as a runtime expression is not a String here, so only literal scopes are
      // checked.
      Object scope = pData.getAttribute("scope");
      // matches needs the whole value to match, and (?i) ignores case, so "Request" passes and
      // "requests" does not.
      if (scope instanceof String && !((String) scope).matches("(?i)page|request|session|application")) {
        String name = getTagName() == null ? "tag" : getTagName();
        return new ValidationMessage[] {
          new ValidationMessage(pData.getId(), name + ": invalid scope " + scope)
        };
      }
      // Null tells the container there is nothing to report.
      return null;
    }
  }
}
