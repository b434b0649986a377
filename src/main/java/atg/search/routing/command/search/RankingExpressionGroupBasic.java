/*
 * Renders a ranking expression as a single XML element by asking the subclass for its element
 * name, attribute text and text value, so a subclass supplies only those three parts. toString
 * returns the same XML.
 */
package atg.search.routing.command.search;

import java.io.Serializable;

import atg.search.routing.utils.XMLUtils;

/**
 * Base of the ranking expressions that render as one element: the subclass gives the
 * element name, its attributes and its text value.
 */
public abstract class RankingExpressionGroupBasic implements Serializable, RankingExpressionGroup {

  /**
   * @return the element name, for example "text" or "numprop"
   */
  protected abstract String getExpressionName();

  /**
   * @return the attributes as XML, possibly empty
   */
  protected abstract String getAttributesXML();

  /**
   * @return the element's text value, or null for none
   */
  protected abstract String getValue();

  /**
   * Renders &lt;name attributes&gt;value&lt;/name&gt;; the value is XML-encoded.
   */
  public String toXML() {
    String attributes = getAttributesXML();
    String value = getValue();
    StringBuilder buf = new StringBuilder();
    buf.append('<').append(getExpressionName());
    if (attributes != null && attributes.length() > 0) {
      // A separating space is added only when the attribute text lacks one, so text with or
      // without a leading space gives exactly one space after the element name.
      if (!attributes.startsWith(" "))
        buf.append(' ');
      buf.append(attributes);
    }
    buf.append('>');
    // Only the value is XML-encoded; the attribute text is appended exactly as the subclass gave
    // it.
    if (value != null)
      buf.append(XMLUtils.encodeXML(value.toCharArray()));
    buf.append("</").append(getExpressionName()).append('>');
    return buf.toString();
  }

  public String toString() {
    return toXML();
  }
}
