/*
 * Holds named values in a map and takes part in document building and parsing by intercepting
 * accept. A DocumentBuilder visiting with an Element gets one attribute element per entry, sorted
 * by name. A DocumentParser visiting with an Element reads attribute children back and marks each
 * one processed. Values travel as text through java.beans property editors in both directions,
 * with the value's class written in a type attribute when it is not a String. Every other visitor
 * sees an ordinary terminal, and cloneExpression gives each copy its own map.
 */
package atg.ui.workflow.expression;

import atg.core.util.ClassAlias;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.ExpressionVisitor;
import atg.ui.expreditor.TerminalExpressionImpl;
import atg.ui.expreditor.dom.DocumentBuilder;
import atg.ui.expreditor.dom.DocumentParser;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The attribute list of a workflow element (start, task, outcome): named values that are not
 * edited as text; each copy of the expression has its own list. In the definition XML each is
 * an element <code>&lt;attribute name="..."&gt;&lt;constant&gt;value&lt;/constant&gt;&lt;/attribute&gt;</code>
 * of the workflow element (the constant has a type attribute when the value is no String).
 */
public class AttributesExpression
  extends TerminalExpressionImpl
{
  /**
   * setAttribute never stores null, but getAttributes and getValue hand out this same map, so
   * callers can change it directly.
   */
  private HashMap mAttributes = new HashMap();

  public void setAttribute(String pName, Object pValue)
  {
    // A null value removes the entry, so an unset name and a name set to null both read back as
    // null.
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

  /** The document builder and parser write and read the attributes; other visitors visit a terminal. */
  public boolean accept(ExpressionVisitor pVisitor, Object pParam)
  {
    // Both the visitor type and an Element parameter are required; a builder or parser called with
    // anything else falls through to the plain terminal handling.
    if (pVisitor instanceof DocumentBuilder && pParam instanceof Element) {
      buildAttributes((Element) pParam);
      return true;
    }
    if (pVisitor instanceof DocumentParser && pParam instanceof Element)
      return parseAttributes((Element) pParam, (DocumentParser) pVisitor);
    return super.accept(pVisitor, pParam);
  }

  void buildAttributes(Element pElement)
  {
    // The TreeMap copy orders the entries by name, so the same attributes always produce the same
    // XML. Example: entries b and a are written as a, then b.
    Iterator entries = new TreeMap(mAttributes).entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry entry = (Map.Entry) entries.next();
      Object value = entry.getValue();
      PropertyEditor editor = PropertyEditorManager.findEditor(value.getClass());
      // A value whose class has no property editor is left out of the XML without notice.
      if (editor == null)
        continue;
      editor.setValue(value);
      Element attribute = pElement.getOwnerDocument().createElement("attribute");
      attribute.setAttribute("name", (String) entry.getKey());
      Element constant = pElement.getOwnerDocument().createElement("constant");
      // Example: Integer 5 becomes a constant with a type attribute and the text 5, while the
      // String "x" becomes a constant with the text x only; parsing treats a missing type as a
      // String.
      if (!(value instanceof String))
        constant.setAttribute("type", ClassAlias.encodeClassName(value.getClass()));
      constant.appendChild(pElement.getOwnerDocument().createTextNode(editor.getAsText()));
      attribute.appendChild(constant);
      pElement.appendChild(attribute);
    }
  }

  /** Reads the attribute elements of pElement; false if one holds a value that can't be read. */
  boolean parseAttributes(Element pElement, DocumentParser pParser)
  {
    for (Node child = pElement.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Children the parser has already marked processed are skipped, so an attribute element is
      // never read twice.
      if (!(child instanceof Element) || !"attribute".equals(child.getNodeName()) || pParser.isProcessed(child))
        continue;
      Element constant = null;
      // Only the first constant child counts.
      for (Node c = child.getFirstChild(); c != null && constant == null; c = c.getNextSibling())
        if (c instanceof Element && "constant".equals(c.getNodeName()))
          constant = (Element) c;
      // An attribute with no constant child gets the empty string as its value.
      Object value = (constant == null) ? "" : constant.getTextContent();
      // DOM getAttribute returns "" for a missing attribute, so this length test covers both a
      // missing type and an empty one.
      if (constant != null && constant.getAttribute("type").length() > 0) {
        try {
          PropertyEditor editor = PropertyEditorManager.findEditor(ClassAlias.decodeClassName(constant.getAttribute("type")));
          editor.setAsText((String) value);
          value = editor.getValue();
        }
        catch (Exception exc) {
          // Any failure ends parsing here, such as an unknown type whose editor lookup yields
          // null. Attributes read before it stay set and marked, and later ones are not read.
          return false;
        }
      }
      // A repeated name overwrites the earlier value, and a missing name attribute gives the key
      // "".
      setAttribute(((Element) child).getAttribute("name"), value);
      pParser.markProcessed(child);
    }
    return true;
  }

  public Expression cloneExpression()
  {
    AttributesExpression clone = (AttributesExpression)super.cloneExpression();
    if (clone != null)
      clone.mAttributes = new HashMap(mAttributes);
    return clone;
  }
}
