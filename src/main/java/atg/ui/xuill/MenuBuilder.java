/*
 * Creates a DevMenu for a menu element and appends each child to it, picking the JMenu add
 * overload from the child's type. The parent must be a JMenu, and configureContainer does nothing.
 */
package atg.ui.xuill;

import atg.ui.common.DevMenu;
import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
  * Builder for instances of DevMenu.
 **/

public class MenuBuilder
  implements ObjectBuilder, ContainerBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/MenuBuilder.java#2 $$Change: 768621 $";

  public MenuBuilder() {}

  //-------------------------------------
  /**
    * Creates a DevMenu.
   **/

  public Object buildObject(ContextBuilder pBuilder,
			    org.w3c.dom.Element pElement)
  {
    return new DevMenu();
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
    // Actions are tested first, so a child that is an Action goes to add(Action), which builds a
    // menu item for it. JMenuItem children go to add(JMenuItem), and any other child must be a
    // Component.
    if (pChild instanceof Action) {
      ((JMenu) pParent).add((Action) pChild);
    } else if (pChild instanceof JMenuItem) {
      JMenuItem mi = (JMenuItem) pChild;
      ((JMenu) pParent).add(mi);
    } else {
      ((JMenu) pParent).add((Component) pChild);
    }
  }
}
