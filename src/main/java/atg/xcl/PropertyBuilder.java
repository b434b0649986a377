package atg.xcl;

import org.w3c.dom.Element;

/**
 * Assigns a &lt;property&gt; value in a way of its own, instead of calling the setter.
 */
public interface PropertyBuilder
{
  public void assignProperty(ContextBuilder pBuilder, Object pObject, String pName, Object pValue,
                             Element pElement)
    throws XclException;
}
