package atg.xcl;

import org.w3c.dom.Element;

/**
 * Makes the Function that an element applies to its arguments.
 */
public interface FunctionBuilder
{
  public Function buildFunction(ContextBuilder pBuilder, Element pElement) throws XclException;
}
