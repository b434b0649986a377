/*
 * Holds an action's extra parameters as an ordered map from name to text. accept does the round
 * trip. With a DocumentParser it collects the action-param children of the action element not yet
 * marked processed, and marks them. With a DocumentBuilder it appends one action-param per map
 * entry. Other visitors get the superclass's terminal handling. getParams and getValue return the
 * live map, not a copy.
 */
package atg.ui.scenario.expression;

import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.ExpressionVisitor;
import atg.ui.expreditor.TerminalExpressionImpl;
import atg.ui.expreditor.dom.DocumentBuilder;
import atg.ui.expreditor.dom.DocumentParser;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The parameters of a scenario action that the grammar names no construct for: each
 * <code>&lt;action-param name="..."&gt;value&lt;/action-param&gt;</code> of the action element,
 * kept in their order and written back as read.
 */
public class ActionParamsExpression
  extends TerminalExpressionImpl
{
  /**
   * The insertion order is the order the elements were read in, so parameters are written back in
   * that same order.
   */
  private LinkedHashMap mParams = new LinkedHashMap();

  public Map getParams()
  {
    return mParams;
  }

  public Object getValue()
  {
    return mParams;
  }

  public String getText()
  {
    StringBuffer text = new StringBuffer();
    Iterator values = mParams.values().iterator();
    while (values.hasNext()) {
      // Values are joined with single spaces and names are left out: {a=1, b=2} gives "1 2", and
      // an empty map gives "".
      if (text.length() > 0)
        text.append(' ');
      text.append(values.next());
    }
    return text.toString();
  }

  public ExpressionType getType()
  {
    return ExpressionType.NONE;
  }

  /** The document builder and parser write and read the parameters; other visitors visit a terminal. */
  public boolean accept(ExpressionVisitor pVisitor, Object pParam)
  {
    if (pVisitor instanceof DocumentBuilder && pParam instanceof Element) {
      Element action = (Element) pParam;
      Iterator entries = mParams.entrySet().iterator();
      while (entries.hasNext()) {
        Map.Entry entry = (Map.Entry) entries.next();
        Element param = action.getOwnerDocument().createElement("action-param");
        // Keys and values are cast to String, so the map must hold only strings by the time the
        // document is built.
        param.setAttribute("name", (String) entry.getKey());
        param.appendChild(action.getOwnerDocument().createTextNode((String) entry.getValue()));
        action.appendChild(param);
      }
      return true;
    }
    if (pVisitor instanceof DocumentParser && pParam instanceof Element) {
      DocumentParser parser = (DocumentParser) pVisitor;
      for (Node child = ((Element) pParam).getFirstChild(); child != null; child = child.getNextSibling()) {
        // Only direct children of the action element are read; children the parser already marks
        // as processed are skipped, and each one read is marked so that it is not taken twice.
        if (child instanceof Element && "action-param".equals(child.getNodeName()) && !parser.isProcessed(child)) {
          // A repeated name keeps its first position in the map but takes the text of the later
          // element.
          mParams.put(((Element) child).getAttribute("name"), child.getTextContent());
          parser.markProcessed(child);
        }
      }
      return true;
    }
    return super.accept(pVisitor, pParam);
  }

  public Expression cloneExpression()
  {
    ActionParamsExpression clone = (ActionParamsExpression) super.cloneExpression();
    // The clone gets its own map, so changing one expression's parameters leaves the other's as
    // they were; a null clone from the superclass is passed back as null.
    if (clone != null)
      clone.mParams = new LinkedHashMap(mParams);
    return clone;
  }
}
