/*
 * Creates a DevPopupMenu for a popup-menu element and appends each child to it, choosing the
 * JPopupMenu add overload from the child's type; configureContainer does nothing.
 */
package atg.ui.xuill;

import atg.ui.common.DevPopupMenu;
import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
  * Builder for instances of JPopupMenu.
 **/

public class PopupMenuBuilder
  implements ObjectBuilder, ContainerBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/PopupMenuBuilder.java#2 $$Change: 768621 $";

  public PopupMenuBuilder() {}

  //-------------------------------------
  /**
    * Creates a DevPopupMenu.
   **/

  public Object buildObject(ContextBuilder pBuilder,
			    org.w3c.dom.Element pElement)
  {
    return new DevPopupMenu();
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
    // add(Action) turns an Action child into a menu item, and a JMenuItem is added as given.
    // Anything else is added as a plain Component and must be one, or the cast throws
    // ClassCastException. Because the Action test comes first, it decides which overload is used
    // for an object that is both an Action and a JMenuItem.
    if (pChild instanceof Action)
    {
      ((JPopupMenu) pParent).add((Action) pChild);
    }
    else
    if (pChild instanceof JMenuItem)
    {
      ((JPopupMenu) pParent).add((JMenuItem) pChild);
    }
    else
    {
      ((JPopupMenu) pParent).add((Component) pChild);
    }
  }
}
