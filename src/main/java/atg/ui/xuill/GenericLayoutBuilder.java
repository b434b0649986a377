package atg.ui.xuill;

import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

/**

  * Builder for instances of ContainerBuilder that use generic-layout-manager configuration
  * and layed components not with any position or constraint information
  *
 **/

public class GenericLayoutBuilder
  implements ContainerBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/GenericLayoutBuilder.java#2 $$Change: 768621 $";

  //-------------------------------------
  //-------------------------------------

  public GenericLayoutBuilder() {}

  //-------------------------------------
  //-------------------------------------
  /**
    * Instantiates a copy of the Layout Manager specified
    * in the 'layout-class' attribute and sets it as the
    * layout manager on the calling container.
  **/

  public void configureContainer(ContextBuilder pBuilder,
				 Object pParent,
				 org.w3c.dom.Element pContainerElement)
                  throws XclException
  {
    try
    {
      // The class is loaded through the context and must have a public no-argument constructor. If
      // the "layout-class" attribute is missing, an empty name is passed.
      Class cl = pBuilder.getContext().loadClass(
                        pContainerElement.getAttribute("layout-class"));
      ((Container) pParent).setLayout((LayoutManager) cl.newInstance());
    }
    catch (Exception exc)
    {
      // Every failure is rethrown as XclException: an unknown class, no usable constructor, a
      // class that is not a LayoutManager, or a parent that is not a Container.
      throw new XclException(exc);
    }       

  }

  //-------------------------------------
 /**
    * Adds pChild to pParent.
  **/

  public void addToContainer(ContextBuilder pBuilder,
			     Object pParent,
			     Object pChild,
			     org.w3c.dom.Element pConstraintsElement)
    throws XclException
  {
    ((Container) pParent).add((Component) pChild);
  }

} // end GenericLayoutBuilder
