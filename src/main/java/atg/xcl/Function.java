package atg.xcl;

import org.w3c.dom.Element;

/**
 * Computes an element's object from the objects of its child elements (its arguments).
 */
public interface Function
{
  public Object apply(ContextBuilder pBuilder, XclValue [] pArguments, Element pElement)
    throws XclException;
}
