/*
 * Dispatches DOM elements to handlers by tag name. The constructor fills a name-to-handler table;
 * process parses a stream, or takes a document, and sends its root to handleElement. handleElement
 * looks up the handler and calls it with this processor, so handlers such as ElemToBean recurse
 * into child elements through the same table. The handler table is the only state, and the
 * constructor fills it.
 */
package atg.xml.beans;

import atg.xml.XMLFileEntityResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Turns an XML document into objects with a table of ElemHandlers, one per
 * element name: the root element's handler makes the result, and handlers
 * hand child elements back to the processor.
 */
public class ElemHandlerTagProcessor
{
  //-------------------------------------
  Map<String, ElemHandler> mHandlers = new HashMap<String, ElemHandler>();

  //-------------------------------------
  /**
   * @param pHandlers the handlers; for an element name given twice the
   * last one counts
   */
  public ElemHandlerTagProcessor(ElemHandler[] pHandlers)
  {
    // A null array leaves the table empty, so every later handleElement call throws "No handler".
    if (pHandlers != null) {
      for (int i = 0; i < pHandlers.length; i++) {
        // Null entries are skipped rather than failing on getElementName.
        if (pHandlers[i] != null)
          mHandlers.put(pHandlers[i].getElementName(), pHandlers[i]);
      }
    }
  }

  //-------------------------------------
  /** Returns the handler of the element name, or null */
  public ElemHandler getElemHandler(String pElementName)
  {
    return mHandlers.get(pElementName);
  }

  //-------------------------------------
  /**
   * Returns the object for the element.
   * @exception SAXException if no handler handles it, or the handler fails
   */
  public Object handleElement(Element pElement) throws SAXException
  {
    // getTagName gives the qualified name, so a prefixed tag such as a:item needs a handler
    // registered as "a:item".
    ElemHandler handler = mHandlers.get(pElement.getTagName());
    if (handler == null)
      throw new SAXException("No handler for element " + pElement.getTagName());
    // Passing this lets the handler resolve its own children with the same table, so the recursion
    // follows the nesting of the elements.
    return handler.handleElement(pElement, this);
  }

  //-------------------------------------
  /** Returns the object for the document's root element */
  public Object process(Document pDocument) throws SAXException
  {
    return handleElement(pDocument.getDocumentElement());
  }

  //-------------------------------------
  /**
   * Parses the stream (DTDs resolve from the class path) and returns the
   * object for its root element.
   */
  public Object process(InputStream pIn) throws SAXException, IOException
  {
    DocumentBuilder builder;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // The DTD is not enforced here; an element with no handler is caught later by handleElement
      // instead.
      factory.setValidating(false);
      // Comment nodes are left out of the tree, so handlers never see them among the children.
      factory.setIgnoringComments(true);
      builder = factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException exc) {
      // Configuration failures are rethrown as SAXException so callers catch one exception type
      // for every processing problem.
      throw new SAXException(exc);
    }
    builder.setEntityResolver(new XMLFileEntityResolver());
    return process(builder.parse(pIn));
  }
}
