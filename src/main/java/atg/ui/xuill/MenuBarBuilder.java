/*
 * Creates an empty JMenuBar for a menu-bar element and appends its child elements to it in
 * document order; configuration reads no attributes.
 */
package atg.ui.xuill;

import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
  * Builder for instances of JMenuBar.
 **/

public class MenuBarBuilder
  implements ObjectBuilder, ContainerBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/MenuBarBuilder.java#2 $$Change: 768621 $";

  public MenuBarBuilder() {}

  //-------------------------------------
  /**
    * Creates a JMenuBar.
   **/

  public Object buildObject(ContextBuilder pBuilder,
			    org.w3c.dom.Element pElement)
  {
    // A new bar is returned on every call, so each element gets its own instance. Children reach
    // it later through addToContainer, which accepts only JMenu objects and fails with
    // ClassCastException on anything else.
    return new JMenuBar();
  }

  //-------------------------------------
  /**
    * NO OP
   **/

  public void configureContainer(ContextBuilder pBuilder,
				 Object pParent,
				 org.w3c.dom.Element pContainerElement)
  {
    // no op
  }

  //-------------------------------------
 /**
    * Adds pChild to pParent.
  **/

  public void addToContainer(ContextBuilder pBuilder,
			     Object pParent,
			     Object pChild,
			     org.w3c.dom.Element pComponentElement)
       throws XclException
  {
    ((JMenuBar) pParent).add((JMenu) pChild);
  }
}
