package atg.xcl;

import org.w3c.dom.Element;

/**
 * Builds the object an element of a template stands for.
 */
public interface ObjectBuilder
{
  public Object buildObject(ContextBuilder pBuilder, Element pElement) throws XclException;
}
