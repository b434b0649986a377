/*
 * Base of the handlers that ElemHandlerTagProcessor picks by tag name; each subclass turns one
 * kind of element into an object and can reach child elements through the processor it is given.
 */
package atg.xml.beans;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Turns the XML elements of one name into an object.
 */
public abstract class ElemHandler
{
  //-------------------------------------
  String mElementName;

  //-------------------------------------
  protected ElemHandler(String pElementName)
  {
    // The processor's key for this handler, compared exactly with getTagName.
    mElementName = pElementName;
  }

  //-------------------------------------
  /** The name of the elements handled */
  public String getElementName() { return mElementName; }

  //-------------------------------------
  /**
   * Returns the object for the element; child elements are handed to the
   * processor's handlers.
   */
  public abstract Object handleElement(Element pElement, ElemHandlerTagProcessor pProcessor)
    throws SAXException;

  //-------------------------------------
  /** The text content of the element, trimmed */
  static String textOf(Element pElement)
  {
    // getTextContent joins the text of all descendants; trimming then turns "  42 \n" into "42",
    // and a null result stays null.
    String text = pElement.getTextContent();
    return (text == null) ? null : text.trim();
  }
}
