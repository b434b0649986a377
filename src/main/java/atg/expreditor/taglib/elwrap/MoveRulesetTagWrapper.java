/*
 * Lets the attributes of a MoveRulesetTag be given as runtime expressions. Each setter either
 * converts a non-String value with ExpressionEvaluatorManager.coerce and passes it straight to the
 * wrapped tag, or stores a String under a small integer key in mIdToValue. doStartTag evaluates
 * every stored string against the saved PageContext, pushes the results into the wrapped tag, and
 * then delegates to it. Every other lifecycle call is forwarded, and parent handling lives only in
 * the wrapped tag.
 */
package atg.expreditor.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.expreditor.taglib.targeting.MoveRulesetTag;
import atg.web.expreditor.ExpressionModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

//-------------------------------------------------------
// Public Classes
//-------------------------------------------------------

/**
 * Wrapper tag that defers the evaluation of expressions within the wrapped tag to runtime.
 */
public class MoveRulesetTagWrapper
    implements IterationTag, Serializable
{
  /**
   * Created through the overridable _createWrapped factory when the wrapper is constructed, so a
   * subclass can supply a different MoveRulesetTag instance.
   */
  protected MoveRulesetTag mWrapped = _createWrapped();
  /**
   * Kept only for evaluateExpressions; transient, so it is not serialized, and release sets it
   * back to null.
   */
  transient PageContext mPageContext_;
  /**
   * Pending expression strings keyed by attribute: 0 expressionModel, 1 rulesetIndex, 2
   * rulesetGroupIndex, 3 isMoveUp, 4 rulesetGroupType. Created by the first setter that stores a
   * String, and cleared only by release, not after evaluation.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected MoveRulesetTag _createWrapped()
  {
    return new MoveRulesetTag();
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
    // Expressions are evaluated first so the wrapped tag's doStartTag runs with the evaluated
    // attribute values already set.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    // The wrapper's own state is dropped before the wrapped tag releases its state.
    initWrapper();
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

  public void setExpressionModel(Object pExpressionModel)
    throws JspException
  {
    // A String is deferred as an expression under key 0; any other value is coerced to
    // ExpressionModel and set on the wrapped tag at once.
    if (!(pExpressionModel instanceof java.lang.String)) {
      mWrapped.setExpressionModel((ExpressionModel)ExpressionEvaluatorManager.coerce(pExpressionModel, ExpressionModel.class));
    }
    else {
      if (mIdToValue == null)
        mIdToValue = new HashMap();
      mIdToValue.put(NumberTable.getInteger(0), pExpressionModel);
    }
  }

  public void setRulesetIndex(String pRulesetIndex)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), pRulesetIndex);
  }

  public void setRulesetGroupIndex(String pRulesetGroupIndex)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(2), pRulesetGroupIndex);
  }

  public void setIsMoveUp(Object pIsMoveUp)
    throws JspException
  {
    // Same split as setExpressionModel: a non-String such as Boolean.TRUE is coerced and set now,
    // while a String is stored under key 3.
    if (!(pIsMoveUp instanceof java.lang.String)) {
      Boolean bAttribValue = (Boolean)ExpressionEvaluatorManager.coerce(pIsMoveUp, Boolean.class);
      mWrapped.setIsMoveUp(bAttribValue);
    }
    else {
      if (mIdToValue == null)
        mIdToValue = new HashMap();
      mIdToValue.put(NumberTable.getInteger(3), pIsMoveUp);
    }
  }

  public void setRulesetGroupType(String pRulesetGroupType)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(4), pRulesetGroupType);
  }

  private void initWrapper()
  {
    mPageContext_ = null;
    mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = mPageContext_;

    // No attribute was given as a String, so the wrapped tag keeps only the values set directly.
    if (mIdToValue == null) return;

    // Entries are applied in HashMap iteration order, not in the order the setters were called.
    Iterator iterator = mIdToValue.entrySet().iterator();

    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      // Any key outside 0 to 4 matches no case and is skipped.
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        // Each case evaluates the stored string for its attribute name with this wrapper as the
        // tag, and converts the result to the type the wrapped setter takes.
        mWrapped.setExpressionModel((ExpressionModel)ExpressionEvaluatorManager.evaluate("expressionModel", (String)entry.getValue(), ExpressionModel.class, this, pageContext));

        break;
      case 1:
        mWrapped.setRulesetIndex((String)ExpressionEvaluatorManager.evaluate("rulesetIndex", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 2:
        mWrapped.setRulesetGroupIndex((String)ExpressionEvaluatorManager.evaluate("rulesetGroupIndex", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 3:
        mWrapped.setIsMoveUp((Boolean)ExpressionEvaluatorManager.evaluate("isMoveUp", (String)entry.getValue(), Boolean.class, this, pageContext));

        break;
      case 4:
        mWrapped.setRulesetGroupType((String)ExpressionEvaluatorManager.evaluate("rulesetGroupType", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }
}
