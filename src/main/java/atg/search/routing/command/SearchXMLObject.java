/*
 * Turns request objects into XML text. toXML writes the opening tag and asks getAllAttributeXML
 * for the attributes. It then renders getBodyXML into a separate buffer and closes the element,
 * either self-closing or with the body and an end tag. Subclasses override the attribute and body
 * hooks and build them with the append helpers, which pass every value through escape and enforce
 * required fields by throwing IncompleteCommandException.
 */
package atg.search.routing.command;

import atg.search.routing.utils.XMLUtils;

import java.io.Serializable;

/**
 * Base of the objects written as XML into engine requests: an element named by
 * getRequestTag(), with the attributes of getAttributeXML and the content of
 * getBodyXML. The append methods write values escaped; an optional value that
 * is null is left out, a required one that is null makes the command incomplete.
 */
public abstract class SearchXMLObject implements Serializable {

  /** @return the name of the element this object is written as */
  public abstract String getRequestTag();

  /** Appends the attributes, each with a leading space. */
  protected void getAttributeXML(StringBuilder pBuf) throws IncompleteCommandException {
  }

  /** Appends all attributes; subclasses that add common attributes override this. */
  protected void getAllAttributeXML(StringBuilder pBuf) throws IncompleteCommandException {
    // The default adds nothing beyond getAttributeXML, so subclasses that only override
    // getAttributeXML still get their attributes written.
    getAttributeXML(pBuf);
  }

  /** Appends the content of the element. */
  protected void getBodyXML(StringBuilder pBuf) throws IncompleteCommandException {
  }

  /** Appends this object as an element. */
  public void toXML(StringBuilder pBuf) throws IncompleteCommandException {
    pBuf.append('<').append(getRequestTag());
    getAllAttributeXML(pBuf);
    // The body goes to its own buffer first so its emptiness can be tested; for example, a
    // Metadata with name a and content b has no body and comes out as <meta name="a"
    // content="b"/>.
    StringBuilder body = new StringBuilder();
    getBodyXML(body);
    if (body.length() == 0) {
      pBuf.append("/>");
    }
    else {
      pBuf.append('>').append(body).append("</").append(getRequestTag()).append('>');
    }
  }

  /** @return this object as an element */
  public String toXML() throws IncompleteCommandException {
    StringBuilder buf = new StringBuilder();
    toXML(buf);
    return buf.toString();
  }

  /**
   * Converts with String.valueOf, so an enum is written through its toString and a Boolean as true
   * or false; the append helpers test for null before calling it.
   */
  static String escape(Object pValue) {
    return XMLUtils.encodeXML(String.valueOf(pValue).toCharArray());
  }

  //-------------------------------------
  // attributes

  protected void appendOptionalAttr(StringBuilder pBuf, String pName, Object pValue) {
    if (pValue != null)
      pBuf.append(' ').append(pName).append("=\"").append(escape(pValue)).append('"');
  }

  protected void appendRequiredAttr(StringBuilder pBuf, String pName, Object pValue) throws IncompleteCommandException {
    // Throwing stops the build, but attributes appended earlier stay in the caller's buffer, so a
    // failed call leaves partial text behind.
    if (pValue == null)
      throw new IncompleteCommandException(getRequestTag(), pName);
    appendOptionalAttr(pBuf, pName, pValue);
  }

  //-------------------------------------
  // elements

  /**
   * Appends &lt;pName&gt;value&lt;/pName&gt;; an object that is itself a
   * SearchXMLObject is written as its own element.
   */
  protected void appendOptionalElem(StringBuilder pBuf, String pName, Object pValue) throws IncompleteCommandException {
    if (pValue == null)
      return;
    // A nested object is written under its own tag and pName is ignored for it; an Options value
    // passed here appears as <Options>, whatever pName was.
    if (pValue instanceof SearchXMLObject) {
      ((SearchXMLObject) pValue).toXML(pBuf);
      return;
    }
    pBuf.append('<').append(pName).append('>').append(escape(pValue)).append("</").append(pName).append('>');
  }

  protected void appendRequiredElem(StringBuilder pBuf, String pName, Object pValue) throws IncompleteCommandException {
    if (pValue == null)
      throw new IncompleteCommandException(getRequestTag(), pName);
    appendOptionalElem(pBuf, pName, pValue);
  }

  /** Appends &lt;pName&gt;xml&lt;/pName&gt; with the XML as it is. */
  protected void appendComplexXml(StringBuilder pBuf, String pName, String pXml) {
    // The XML is appended without escaping, so it must already be well-formed; a null value writes
    // nothing and never throws.
    if (pXml == null)
      return;
    pBuf.append('<').append(pName).append('>').append(pXml).append("</").append(pName).append('>');
  }

  /** Appends the value as the element's text. */
  protected void appendRequiredValue(StringBuilder pBuf, Object pValue) throws IncompleteCommandException {
    if (pValue == null)
      throw new IncompleteCommandException(getRequestTag(), "value");
    pBuf.append(escape(pValue));
  }
}
