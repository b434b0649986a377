/*
 * Lets GetVolumePriceInfo take its attributes as EL expressions. Attribute setters only record the
 * raw expression text in a map keyed 0 (priceId), 1 (volumePriceString) and 2 (var); doStartTag
 * evaluates each recorded entry against the current page context, pushes the results into the
 * wrapped tag, then delegates. Other lifecycle calls pass straight through, and setPageContext
 * must precede doStartTag because evaluation uses the stored context.
 */
package atg.dcsui.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.dcsui.taglib.GetVolumePriceInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetVolumePriceInfoWrapper implements IterationTag, Serializable
{
  /**
   * Created once in the constructor and reused across uses of this wrapper; subclasses can supply
   * another instance through _createWrapped.
   */
  protected GetVolumePriceInfo mWrapped;
  /**
   * Transient, so it is not serialized; release sets it back to null.
   */
  transient PageContext mPageContext;
  /**
   * Null until the first attribute setter runs; setting the same attribute twice replaces the
   * earlier expression.
   */
  HashMap<Integer, Object> mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetVolumePriceInfo _createWrapped()
  {
    return new GetVolumePriceInfo();
  }

  
  public GetVolumePriceInfoWrapper()
  {
    mWrapped = _createWrapped();
  }

  public int doAfterBody() throws JspException
  {
    return mWrapped.doAfterBody();
  }

  public int doEndTag() throws JspException
  {
    return mWrapped.doEndTag();
  }

  public int doStartTag() throws JspException
  {
    // Expressions are resolved first because the wrapped doStartTag reads priceId and
    // volumePriceString at once.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    // Dropping the map stops expressions from a previous use being applied again on the next
    // doStartTag.
    initWrapper();
    mWrapped.release();
  }

  public void setPageContext(PageContext pPageContext)
  {
    mPageContext = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

  public void setParent(Tag tag)
  {
    mWrapped.setParent(tag);
  }

  public void setPriceId(String pPriceId)
  {
    if(mIdToValue == null) mIdToValue = new HashMap<Integer, Object>();

    mIdToValue.put(NumberTable.getInteger(0), pPriceId);
  }

  public void setVolumePriceString(String pVolumePriceString)
  {
    if(mIdToValue == null) mIdToValue = new HashMap<Integer, Object>();

    mIdToValue.put(NumberTable.getInteger(1), pVolumePriceString);
  }

  public void setVar(String pVar)
  {
    if(mIdToValue == null) mIdToValue = new HashMap<Integer, Object>();

    mIdToValue.put(NumberTable.getInteger(2), pVar);
  }

  private void initWrapper()
  {
    mPageContext = null;
    mIdToValue = null;
  }

  private void evaluateExpressions() throws JspException
  {
    PageContext pageContext = mPageContext;
    // With no attributes recorded, the wrapped tag keeps whatever values it already holds.
    if(mIdToValue == null) return;

    // Iteration follows HashMap order, which has no effect on the result because each id updates a
    // separate property.
    for(Iterator<Map.Entry<Integer, Object>> i = (Iterator)mIdToValue.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry<Integer, Object> entry = i.next();
      Integer id = entry.getKey();
      switch(id.intValue())
      {
	case 0:
	  // The stored text is evaluated as a String-typed expression, and its result becomes the
	  // wrapped tag's priceId.
	  mWrapped.setPriceId((String)ExpressionEvaluatorManager.evaluate("priceId", (String)entry.getValue(), java.lang.String.class, this, pageContext));
	  break;

	case 1:
	  mWrapped.setVolumePriceString((String)ExpressionEvaluatorManager.evaluate("volumePriceString", (String)entry.getValue(), java.lang.String.class, this, pageContext));
	  break;

	case 2:
	  mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), java.lang.String.class, this, pageContext));
	  break;
      }
    }

  }
}
