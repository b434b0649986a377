/*
 * Builds a CardPanel, with optional gaps, and adds each child under the name in its "card"
 * attribute. The panel is ready when it is built, so configureContainer does nothing.
 */
package atg.ui.xuill;

import atg.ui.common.CardPanel;
import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import org.w3c.dom.Element;

/**
 * Build a CardPanel, and add components to it under the name given
 * by their "card" attribute.
**/

public class CardPanelBuilder implements ObjectBuilder, ContainerBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/CardPanelBuilder.java#2 $$Change: 768621 $";

  public Object buildObject (ContextBuilder pBuilder, Element pElement) 
    throws XclException 
  {
    // If "gap" parses to width 4 and height 2, the result is new CardPanel(4, 2). A null result
    // uses the no-argument constructor.
    Dimension gap = XuillUtils.parseDimension (pElement.getAttribute("gap"));
    if (gap != null)
      return new CardPanel (gap.width, gap.height);
    else
      return new CardPanel ();
  }

  public void configureContainer (ContextBuilder pBuilder, Object pParent, Element pContainerElement)
    throws XclException 
  {
    
  }

  /**
   * The "card" string is passed as the add constraint; an absent attribute passes an empty string.
   */
  public void addToContainer(ContextBuilder pBuilder, Object pParent, Object pChild, Element pComponentElement) 
    throws XclException 
  {
    ((Container)pParent).add((Component)pChild, pComponentElement.getAttribute("card"));
  }
          
}
