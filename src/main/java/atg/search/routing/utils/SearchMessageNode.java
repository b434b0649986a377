/*
 * Wraps one DOM element of a search engine message with readers that never throw for missing or
 * malformed values. A null element stands for the root of an unreadable message, and every reader
 * then returns its empty or zero value. getChild and getChildren wrap direct element children in
 * new nodes, so navigation walks the DOM below the element that SearchMessageParser supplies.
 * getXML writes the element out as it stands at that moment.
 */
package atg.search.routing.utils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element of a message from a search engine: its name, attributes, text and
 * child elements. Numeric readers give 0 (or null for the boxed forms) when the
 * value is missing or not a number.
 */
public class SearchMessageNode {

  private final Element mElement;

  /**
   * Package-private, so nodes come only from SearchMessageParser or from navigating another node.
   */
  SearchMessageNode(Element pElement) {
    mElement = pElement;
  }

  /** @return the element name, or "" for the empty node of an unreadable message */
  public String getName() {
    return (mElement == null) ? "" : mElement.getTagName();
  }

  /** @return the attribute value, or null if there is none */
  public String getAttribute(String pName) {
    if (mElement == null || !mElement.hasAttribute(pName))
      return null;
    return mElement.getAttribute(pName);
  }

  public String getStringAttrVal(String pName) {
    return getAttribute(pName);
  }

  public Integer getIntegerAttrVal(String pName) {
    String v = getAttribute(pName);
    try {
      // The value is trimmed first, so " 42 " reads as 42; text that is not an int, including
      // numbers beyond int range such as 3000000000, gives null.
      return (v == null) ? null : Integer.valueOf(v.trim());
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  public int getIntAttrVal(String pName) {
    Integer v = getIntegerAttrVal(pName);
    // Missing and malformed values both become 0, so a stored 0 cannot be told apart from an
    // absent value here.
    return (v == null) ? 0 : v.intValue();
  }

  public long getLongAttrVal(String pName) {
    String v = getAttribute(pName);
    try {
      return (v == null) ? 0 : Long.parseLong(v.trim());
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public double getDoubleAttrVal(String pName) {
    String v = getAttribute(pName);
    try {
      return (v == null) ? 0 : Double.parseDouble(v.trim());
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public float getFloatAttrVal(String pName) {
    // Parsed as a double and narrowed, so a value beyond float range becomes infinity rather than
    // 0.
    return (float) getDoubleAttrVal(pName);
  }

  public boolean getBoolAttrVal(String pName) {
    String v = getAttribute(pName);
    // Only "true" in any letter case, or "1", counts as true; "yes", "on" or a missing attribute
    // give false.
    return v != null && (v.trim().equalsIgnoreCase("true") || v.trim().equals("1"));
  }

  /** @return the text the element holds */
  public String getValue() {
    // getTextContent joins the text of all descendants, so an element with children returns their
    // text run together.
    return (mElement == null) ? "" : mElement.getTextContent();
  }

  public String getStringElementVal() {
    return getValue();
  }

  /** @return the text of the first child element with the name, or null */
  public String getStringElementVal(String pChildName) {
    SearchMessageNode child = getChild(pChildName);
    return (child == null) ? null : child.getValue();
  }

  public float getFloatElementVal() {
    try {
      // An empty or non-numeric text gives 0.
      return Float.parseFloat(getValue().trim());
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  /** @return the first child element with the name, or null */
  public SearchMessageNode getChild(String pName) {
    if (mElement == null)
      return null;
    for (Node n = mElement.getFirstChild(); n != null; n = n.getNextSibling()) {
      // Text, comment and other non-element nodes are skipped, only direct children are searched,
      // and each call wraps the match in a new node.
      if (n instanceof Element && ((Element) n).getTagName().equals(pName))
        return new SearchMessageNode((Element) n);
    }
    return null;
  }

  /** @return the child elements with the name */
  public SearchMessageNode[] getChildren(String pName) {
    List<SearchMessageNode> children = new ArrayList<SearchMessageNode>();
    if (mElement != null) {
      for (Node n = mElement.getFirstChild(); n != null; n = n.getNextSibling()) {
        // A null name matches every element child, which getChildren() relies on.
        if (n instanceof Element && (pName == null || ((Element) n).getTagName().equals(pName)))
          children.add(new SearchMessageNode((Element) n));
      }
    }
    return children.toArray(new SearchMessageNode[children.size()]);
  }

  /** @return all child elements */
  public SearchMessageNode[] getChildren() {
    return getChildren(null);
  }

  /** @return the element written as XML */
  public String getXML() {
    if (mElement == null)
      return "";
    try {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      // No declaration is written, so the result is just the element and its content; a
      // transformer failure gives an empty string.
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter sw = new StringWriter();
      t.transform(new DOMSource(mElement), new StreamResult(sw));
      return sw.toString();
    }
    catch (TransformerException e) {
      return "";
    }
  }

  /**
   * Exposes the raw element to SearchMessageParser, which strips whitespace from it in place.
   */
  Element getElement() {
    return mElement;
  }
}
