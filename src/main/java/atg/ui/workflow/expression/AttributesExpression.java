package atg.ui.workflow.expression;

import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.TerminalExpressionImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The attribute list of a workflow element (start, task, outcome): named values that are not
 * edited as text; each copy of the expression has its own list.
 */
public class AttributesExpression
  extends TerminalExpressionImpl
{
  private HashMap mAttributes = new HashMap();

  public void setAttribute(String pName, Object pValue)
  {
    if (pValue == null)
      mAttributes.remove(pName);
    else
      mAttributes.put(pName, pValue);
  }

  public Object getAttribute(String pName)
  {
    return mAttributes.get(pName);
  }

  public Map getAttributes()
  {
    return mAttributes;
  }

  /** The attribute map itself is the value of the expression. */
  public Object getValue()
  {
    return mAttributes;
  }

  public String getText()
  {
    return "";
  }

  public ExpressionType getType()
  {
    return ExpressionType.NONE;
  }

  public Expression cloneExpression()
  {
    AttributesExpression clone = (AttributesExpression)super.cloneExpression();
    if (clone != null)
      clone.mAttributes = new HashMap(mAttributes);
    return clone;
  }
}
