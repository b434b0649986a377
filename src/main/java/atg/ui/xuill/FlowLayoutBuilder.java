/*
 * Sets a FlowLayout on a container from its "align" and "gap" attributes. Children are added
 * without constraints, so they flow in the order they are added.
 */
package atg.ui.xuill;

import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import org.w3c.dom.Element;

/**
 * Configure a JPanel to use a FlowLayout.
**/

public class FlowLayoutBuilder implements ContainerBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/FlowLayoutBuilder.java#2 $$Change: 768621 $";

  public void configureContainer (ContextBuilder pBuilder, 
                                  Object pParent, 
                                  Element pContainerElement) 
    throws XclException 
  {
    // Center is the default when "align" is absent. Only "left", "center" and "right" are
    // accepted; any other value, including "Left", fails with XclException.
    int align = FlowLayout.CENTER;
    String alignmentValue = pContainerElement.getAttribute("align");
    if (alignmentValue.length() > 0) { 
      if (alignmentValue.equals("left")) 
        align = FlowLayout.LEFT;
      else if (alignmentValue.equals("center"))
        align = FlowLayout.CENTER;
      else if (alignmentValue.equals("right"))
        align = FlowLayout.RIGHT;
      else
        throw new XclException ("Invalid alignment value for FlowLayout: " + alignmentValue);
    }

    // If parseDimension reads a gap of width 10 and height 4, components are spaced 10 pixels
    // apart and rows 4 apart. A null result keeps FlowLayout's default gaps.
    Dimension gap = XuillUtils.parseDimension(pContainerElement.getAttribute("gap"));
    if (gap != null)
      ((Container)pParent).setLayout(new FlowLayout(align, gap.width, gap.height));
    else
      ((Container)pParent).setLayout(new FlowLayout(align));
  }

  public void addToContainer (ContextBuilder pBuilder, Object pParent, Object pChild, Element pComponentElement) 
  throws XclException {
    ((Container)pParent).add((Component)pChild);
  }

}
