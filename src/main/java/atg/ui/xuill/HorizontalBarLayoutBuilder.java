/*
 * Configures a container with a HorizontalBarLayout built from the align and gap attributes, and
 * appends children to it without constraints. configureContainer must run before children are
 * added through addToContainer.
 */
package atg.ui.xuill;

import atg.ui.common.HorizontalBarLayout;
import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingConstants;

/**
  * ContainerBuilder implementation that configures a container with
  * a HorizontalBarLayout and adds components.
 **/

public class HorizontalBarLayoutBuilder
  implements ContainerBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/HorizontalBarLayoutBuilder.java#2 $$Change: 768621 $";

  public HorizontalBarLayoutBuilder() {}

  //-------------------------------------
  /**
    * Sets the layout to be a HorizontalBarLayout, using the component arguments.
   **/

  public void configureContainer(ContextBuilder pBuilder,
				 Object pParent,
				 org.w3c.dom.Element pContainerElement)
		 throws XclException
  {
    // Without an align attribute the alignment stays LEFT. Only "left", "center" and "right" are
    // accepted, matched case-sensitively, and any other value stops the build with an
    // XclException.
    int align = SwingConstants.LEFT;
    String alignmentValue = pContainerElement.getAttribute("align");
    if (alignmentValue.length() > 0)
    {
      if (alignmentValue.equals("left"))
      {
        align = SwingConstants.LEFT;
      }
      else
      if (alignmentValue.equals("center"))
      {
        align = SwingConstants.CENTER;
      }
      else
      if (alignmentValue.equals("right"))
      {
        align = SwingConstants.RIGHT;
      }
      else
      {
        // The message carries the rejected text so the offending value can be located in the
        // markup.
        throw new XclException("Invalid alignment value for HorizontalBarLayout: " + alignmentValue);
      }
    }

    // A missing gap means zero. Non-numeric gap text throws NumberFormatException, which, unlike a
    // bad align value, is not wrapped in an XclException.
    int gap = 0;
    String gapValue = pContainerElement.getAttribute("gap");
    if (gapValue.length() > 0)
    {
      gap = Integer.parseInt(gapValue);
    }

    ((Container) pParent).setLayout(new HorizontalBarLayout(align, gap));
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
    ((Container) pParent).add((Component) pChild);
  }
}
