/*
 * Handler for leaf elements: it reads the element's trimmed text and converts it to one fixed
 * type. It ignores attributes, and child elements count only through their text.
 */
package atg.xml.beans;

import atg.beans.DynamicPropertyConverterImpl;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Turns an element's text into a value of a simple type (a String, a
 * number, a boolean...).
 */
public class ElemToAtom extends ElemHandler
{
  //-------------------------------------
  Class mType;

  //-------------------------------------
  public ElemToAtom(String pElementName, Class pType)
  {
    super(pElementName);
    mType = pType;
  }

  //-------------------------------------
  public Class getType() { return mType; }

  //-------------------------------------
  public Object handleElement(Element pElement, ElemHandlerTagProcessor pProcessor)
    throws SAXException
  {
    // For <port> 8080 </port> with type Integer, the text is "8080" when it reaches the converter.
    String text = textOf(pElement);
    try {
      return DynamicPropertyConverterImpl.CONVERTER.convertValue(mType, text);
    }
    catch (IllegalArgumentException exc) {
      // A failed conversion becomes a SAXException naming the text and the element, with the
      // converter's exception kept as the cause.
      throw new SAXException("Bad value \"" + text + "\" in element " + getElementName() +
                             ": " + exc.getMessage(), exc);
    }
  }
}
