/*
 * Installs a CardLayout on a container and registers each child under the name in its "cardname"
 * attribute. CardLayout.show uses that name to bring the card to the front.
 */
package atg.ui.xuill;

import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;

import org.w3c.dom.Element;

/**
 * Configure a JPanel to use a CardLayout.
**/

public class CardLayoutBuilder implements ContainerBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/CardLayoutBuilder.java#2 $$Change: 768621 $";

  public void configureContainer (ContextBuilder pBuilder, Object pParent, Element pContainerElement)
    throws XclException 
  {
    ((Container)pParent).setLayout(new CardLayout());
  }

  public void addToContainer (ContextBuilder pBuilder, Object pParent, Object pChild, Element pComponentElement)
    throws XclException 
  {
      // An absent cardname makes the empty string the card's name.
      String name = pComponentElement.getAttribute("cardname");
      ((Container)pParent).add((Component)pChild, name);
  }

}
