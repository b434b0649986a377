package atg.xcl;

import org.w3c.dom.Element;

/**
 * Prepares an object to hold the objects of its child elements, and adds each of them.
 */
public interface ContainerBuilder
{
  /** Called once, before any child is added */
  public void configureContainer(ContextBuilder pBuilder, Object pParent, Element pContainerElement)
    throws XclException;

  /**
   * Adds pChild, built from pComponentElement, to pParent; pComponentElement's attributes
   * may carry layout constraints.
   */
  public void addToContainer(ContextBuilder pBuilder, Object pParent, Object pChild, Element pComponentElement)
    throws XclException;
}
