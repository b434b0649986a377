/*
 * Gives a container a BorderLayout and places each child in the region named by the child's
 * "anchor" attribute. configureContainer installs the layout, with optional gaps, and
 * addToContainer maps each anchor name to the BorderLayout constraint string that is passed with
 * the child.
 */
package atg.ui.xuill;

import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import org.w3c.dom.Element;

/**
 * Configure a JPanel to use a BorderLayout.
**/

public class BorderLayoutBuilder implements ContainerBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/BorderLayoutBuilder.java#2 $$Change: 768621 $";

  public void configureContainer (ContextBuilder pBuilder, 
                                  Object pParent, 
                                  Element pContainerElement) 
    throws XclException 
  {
    // parseDimension turns the "gap" attribute into horizontal and vertical spacing. When it
    // returns null, a BorderLayout with no gaps is used.
    Dimension gap = XuillUtils.parseDimension (pContainerElement.getAttribute("gap"));
    if (gap != null)
      ((Container)pParent).setLayout(new BorderLayout(gap.width, gap.height));
    else
      ((Container)pParent).setLayout(new BorderLayout());
  }

  public void addToContainer (ContextBuilder pBuilder, Object pParent, Object pChild, Element pComponentElement) 
    throws XclException {

    // Get the anchor attribute and turn it into the layout name.
    String anchor = pComponentElement.getAttribute("anchor");
    // Matching is case-sensitive, so an anchor such as "North" is rejected with XclException
    // rather than being placed in the center. An empty anchor is placed in the center.
    String constraint = null;
    
    // BorderLayout anchor can be one of north, south, east, west, center.
    // Its value defaults to 'center'
    if (anchor.equals("north"))
      constraint = BorderLayout.NORTH;
    else if (anchor.equals("south"))
      constraint = BorderLayout.SOUTH;
    else if (anchor.equals("east"))
      constraint = BorderLayout.EAST;
    else if (anchor.equals("west"))
      constraint = BorderLayout.WEST;
    else if (anchor.equals("center") || anchor.length() == 0)
      constraint = BorderLayout.CENTER;
    else 
      throw new XclException ("Invalid anchor value for BorderLayout: " + anchor);

    ((Container)pParent).add((Component)pChild, constraint);
  }

}
