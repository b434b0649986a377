/*
 * Parses a template's XML bytes into a DOM document and indexes its elements by their name
 * attribute, so contexts can find and build them by name. The document and index are transient and
 * rebuilt on first use by getDocument from the kept bytes, so a deserialized template parses again
 * when first asked. Contexts take their class loader and bundle name from here, and buildContext
 * either gives an empty context this template or builds every named element in a fresh context and
 * copies the new objects into the given one.
 */
package atg.xcl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A parsed template: the XML document that describes a set of named elements. A template is
 * shared; each createContext() gives a context in which its elements are built afresh.
 * Templates are serializable (they keep their XML text), which is what a <code>.ser</code>
 * template file holds.
 * @see Xcl
 */
public class XclTemplate implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** The template's name */
  String mName;
  /** The XML text */
  byte [] mSource;
  /** The parsed document, rebuilt from mSource after deserialization */
  transient Document mDocument;
  /** name attribute -> element */
  transient Map mNamedElements;
  /** The class loader classes and resources are loaded with */
  transient ClassLoader mClassLoader;

  /**
   * Parses the template text.
   * @exception XclException if it is not a well-formed template
   */
  public XclTemplate(String pName, byte [] pSource) throws XclException
  {
    mName = pName;
    mSource = pSource;
    // Parsing here makes a malformed template fail when it is constructed rather than when it is
    // first used.
    getDocument();
  }

  public String getName()
  {
    return mName;
  }

  public void setClassLoader(ClassLoader pClassLoader)
  {
    mClassLoader = pClassLoader;
  }

  public ClassLoader getClassLoader()
  {
    // With no loader set, which is also the case after deserialization since the field is
    // transient, the loader of XclTemplate itself is used.
    return (mClassLoader != null) ? mClassLoader : XclTemplate.class.getClassLoader();
  }

  /** The bundle named by the root's "resources" attribute, or "" */
  public String getResourceBundleName()
  {
    try {
      // A root without the attribute gives an empty name, which XclContext takes as no template
      // bundle.
      return getDocument().getDocumentElement().getAttribute("resources");
    }
    catch (XclException exc) {
      return "";
    }
  }

  synchronized Document getDocument() throws XclException
  {
    // Parsed once per instance; the lock keeps two threads from parsing and indexing at the same
    // time.
    if (mDocument == null) {
      try {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Comments are left out of the DOM, so they never show up among the child nodes being
        // walked.
        factory.setIgnoringComments(true);
        InputStream in = new ByteArrayInputStream(mSource);
        mDocument = factory.newDocumentBuilder().parse(in);
      }
      catch (ParserConfigurationException exc) {
        throw new XclException("Can't parse template " + mName, exc);
      }
      catch (SAXException exc) {
        throw new XclException("Bad template " + mName, exc);
      }
      catch (IOException exc) {
        throw new XclException("Can't read template " + mName, exc);
      }
      mNamedElements = new HashMap();
      // Indexing starts at the root's children; the root's own name attribute is never indexed.
      indexNames(mDocument.getDocumentElement());
    }
    return mDocument;
  }

  void indexNames(Element pElement) throws XclException
  {
    NodeList children = pElement.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node node = children.item(i);
      // Text and other non-element nodes are skipped.
      if (node.getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element child = (Element) node;
      String name = child.getAttribute("name");
      // the name of a property element is the property's, and a ref names another element
      if (name.length() > 0 && !child.getTagName().equals("property") &&
          !ContextBuilder.getTag(child).equals("ref")) {
        // Names must be unique over the whole document at any depth; a second "dialog" anywhere
        // fails parsing.
        if (mNamedElements.containsKey(name))
          throw new XclException("Element " + name + " defined twice in template " + mName);
        mNamedElements.put(name, child);
      }
      // Recurses into every element, property and ref elements included, so names nested inside
      // them are indexed too.
      indexNames(child);
    }
  }

  /** The element named pName, or null */
  Element getNamedElement(String pName) throws XclException
  {
    // Makes sure the index exists, which after deserialization it may not yet.
    getDocument();
    return (Element) mNamedElements.get(pName);
  }

  /** The element under the root that holds pElement (or is it) */
  Element getTopLevelElement(Element pElement) throws XclException
  {
    Element root = getDocument().getDocumentElement();
    Element e = pElement;
    // pElement must lie below the root; for root > a > b > c, c walks up to a.
    while (e.getParentNode() != root)
      e = (Element) e.getParentNode();
    return e;
  }

  /** The root element of the template */
  public Element getRootElement() throws XclException
  {
    return getDocument().getDocumentElement();
  }

  /**
   * Builds this template's named elements into pContext. An empty context takes this template
   * as its own and builds its elements when they are asked for; a context of another template
   * gets every named element of this one built now, beside the elements it already holds.
   */
  public void buildContext(XclContext pContext) throws XclException
  {
    // An empty context is only given this template under its lock; nothing is built now, and its
    // elements are built when asked for.
    synchronized (pContext) {
      if (pContext.mTemplate == null) {
        pContext.mTemplate = this;
        return;
      }
    }
    getDocument();
    // A fresh context of this template, seeded with the target's objects and bundles so this
    // template's elements can refer to them by name.
    XclContext context = createContext();
    context.mElements.putAll(pContext.mElements);
    context.mBundles.addAll(pContext.mBundles);
    java.util.Iterator names = new java.util.ArrayList(mNamedElements.keySet()).iterator();
    // Each name is built through buildElement, whose XclException ends the whole build.
    while (names.hasNext())
      context.buildElement((String) names.next());
    java.util.Iterator entries = context.mElements.entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry entry = (Map.Entry) entries.next();
      // Only names the target lacks are copied, so objects already in pContext win over same-named
      // ones from this template.
      if (!pContext.mElements.containsKey(entry.getKey()))
        pContext.putElement((String) entry.getKey(), entry.getValue());
    }
  }

  /** A new, empty context for this template */
  public XclContext createContext()
  {
    return new XclContext(this);
  }

  public String toString()
  {
    return mName;
  }
}
