/*
 * Sets a BoxLayout on a container along the axis named by its "axis" attribute. Children are then
 * added with no constraint, so they line up in the order they are added.
 */
package atg.ui.xuill;

import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import java.awt.Component;
import java.awt.Container;

import javax.swing.BoxLayout;

import org.w3c.dom.Element;

/**
 * Configure a JPanel or Box to use a BoxLayout.
**/

public class BoxLayoutBuilder implements ContainerBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/BoxLayoutBuilder.java#2 $$Change: 768621 $";

  public void configureContainer (ContextBuilder pBuilder, 
                                  Object pParent, 
                                  Element pContainerElement) 
    throws XclException 
  {
    // An absent attribute reads as an empty string, so the length check is what catches a missing
    // axis.
    String axis = pContainerElement.getAttribute("axis");
    if (axis != null && axis.length() > 0) {
      // BoxLayout is built for the same container it is installed on; Swing throws when a
      // BoxLayout lays out a different target.
      if (axis.equals("x-axis")) 
        ((Container)pParent).setLayout(new BoxLayout((Container)pParent, BoxLayout.X_AXIS));
      else if (axis.equals("y-axis"))
        ((Container)pParent).setLayout(new BoxLayout((Container)pParent, BoxLayout.Y_AXIS));
      else 
        throw new XclException ("Invalid axis value for BoxLayout: " + axis);
    }
    else {
      // There is no default axis: a missing value fails the build.
      throw new XclException ("Missing axis value for BoxLayout");
    }
  }

  public void addToContainer(ContextBuilder pBuilder, Object pParent, Object pChild, Element pComponentElement) 
    throws XclException {

    ((Container)pParent).add((Component)pChild);
  }

}
