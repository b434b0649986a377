/*
 * Plain pair of a built object and the DOM element it came from, in public fields.
 */
package atg.xcl;

import org.w3c.dom.Element;

/**
 * An argument of a Function: the object built from an element, and the element.
 */
public class XclValue
{
  public Object value;
  public Element element;

  public XclValue(Object pValue, Element pElement)
  {
    value = pValue;
    element = pElement;
  }
}
