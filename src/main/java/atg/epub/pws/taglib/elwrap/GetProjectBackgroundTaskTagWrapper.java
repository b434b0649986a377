/*
 * Adapts GetProjectBackgroundTaskTag so that its attributes can be given as expressions. Setters
 * record raw String values in mIdToValue under integer slots. doStartTag evaluates each one
 * against the saved page context and passes the typed result to the wrapped tag before delegating.
 * Every other tag lifecycle call goes straight to the wrapped instance, and release clears the
 * recorded values and page context, so setPageContext must run before doStartTag.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.epub.pws.taglib.GetProjectBackgroundTaskTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetProjectBackgroundTaskTagWrapper implements IterationTag, Serializable
{
  /**
   * Created during field initialization, so each wrapper holds one wrapped tag; a subclass can
   * override _createWrapped to supply a different instance.
   */
  protected GetProjectBackgroundTaskTag mWrapped = _createWrapped();
  /**
   * Transient, so it is null after deserialization until setPageContext is called again.
   */
  transient PageContext mPageContext_;
  /**
   * Pending attribute expressions keyed by slot: 0 id, 1 var, 2 projectId, 3 taskType; it stays
   * null until the first setter runs.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetProjectBackgroundTaskTag _createWrapped()
  {
    return new GetProjectBackgroundTaskTag();
  }

  public int doAfterBody()
    throws JspException
  {
    return this.mWrapped.doAfterBody();
  }

  public int doEndTag()
    throws JspException
  {
    return this.mWrapped.doEndTag();
  }

  public int doStartTag()
    throws JspException
  {
    // Expressions are resolved before delegating so the wrapped tag starts with evaluated
    // attribute values.
    evaluateExpressions();

    return this.mWrapped.doStartTag();
  }

  public Tag getParent() {
    return this.mWrapped.getParent();
  }

  public void release() {
    // Clears pending expressions first so a reused wrapper does not evaluate the previous use's
    // attributes again.
    initWrapper();

    this.mWrapped.release();
  }

  public void setPageContext(PageContext pPageContext) {
    this.mPageContext_ = pPageContext;
    this.mWrapped.setPageContext(pPageContext);
  }

  public void setParent(Tag pParent) {
    this.mWrapped.setParent(pParent);
  }

  public void setId(String pId) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(atg.core.util.NumberTable.getInteger(0), pId);
  }

  public void setVar(String pVar) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(atg.core.util.NumberTable.getInteger(1), pVar);
  }

  public void setProjectId(String pProjectId) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(atg.core.util.NumberTable.getInteger(2), pProjectId);
  }

  public void setTaskType(Object pTaskType)
    throws JspException
  {
    // A non-String value, for example an Integer 5, is coerced and handed to the wrapped tag at
    // once; only Strings are kept as expressions for doStartTag.
    if (!(pTaskType instanceof String)) {
      Integer val = (Integer)ExpressionEvaluatorManager.coerce(pTaskType, Integer.class);
      this.mWrapped.setTaskType(val);
      return;
    }

    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(atg.core.util.NumberTable.getInteger(3), pTaskType);
  }

  private void initWrapper()
  {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = this.mPageContext_;

    // With no attributes recorded, nothing is evaluated and the wrapped tag keeps the values it
    // already has.
    if (this.mIdToValue == null) {
      return;
    }

    Set entrySet = this.mIdToValue.entrySet();

    // Each slot is evaluated with the attribute name and type its wrapped setter expects: taskType
    // evaluates to Integer, the other slots to String.
    for (Iterator iter = entrySet.iterator(); iter.hasNext(); ) {
      Map.Entry entry = (Map.Entry)iter.next();
      int id = ((Integer)entry.getKey()).intValue();
      switch (id) {
      case 0:
        this.mWrapped.setId((String)ExpressionEvaluatorManager.evaluate("id", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 2:
        this.mWrapped.setProjectId((String)ExpressionEvaluatorManager.evaluate("projectId", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 3:
        this.mWrapped.setTaskType((Integer)ExpressionEvaluatorManager.evaluate("taskType", (String)entry.getValue(), Integer.class, this, pageContext));

        break;
      case 1:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }
}
