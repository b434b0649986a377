/*
 * Turns the attributes of an XCL constraints element into a GridBagConstraints for each child
 * added to a container. configureContainer installs a fresh GridBagLayout and must run before
 * addToContainer. addToContainer builds new constraints for every child, so no settings carry over
 * from one child to the next. Absent or unrecognized attributes keep the GridBagConstraints
 * defaults, except fill, which defaults to BOTH, and insets, which default to five pixels on every
 * side.
 */
package atg.ui.xuill;

import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

/**
  * ContainerBuilder implementation that configures a container with
  * a GridBagLayout and adds constrained components.
 **/

public class GridBagLayoutBuilder
  implements ContainerBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/GridBagLayoutBuilder.java#2 $$Change: 768621 $";

  /**
   * Margin used when the insets attribute yields no parsed value; this one shared instance is
   * assigned to every such child.
   */
  static final Insets STANDARD_INSETS = new Insets(5, 5, 5, 5);

  public GridBagLayoutBuilder() {}

  //-------------------------------------
  /**
    * Sets the layout to be a GridBagLayout.
   **/

  public void configureContainer(ContextBuilder pBuilder,
				 Object pParent,
				 org.w3c.dom.Element pContainerElement)
		 throws XclException
  {
    ((Container) pParent).setLayout(new GridBagLayout());
  }

  //-------------------------------------
 /**
    * Adds pChild to pParent with constraints set according to the
    * attribute values of pConstraintsElement.
  **/

  public void addToContainer(ContextBuilder pBuilder,
			     Object pParent,
			     Object pChild,
			     org.w3c.dom.Element pConstraintsElement)
       throws XclException
  {
    GridBagConstraints gbc = new GridBagConstraints();

    String fill = pConstraintsElement.getAttribute("fill");
    // An absent fill attribute reads as the empty string, so it is treated like "both"; an
    // unrecognized word leaves the GridBagConstraints default of NONE.
    if ((fill.length() == 0) || fill.equals("both"))
    {
      gbc.fill = GridBagConstraints.BOTH;
    }
    else
    if (fill.equals("none"))
    {
      gbc.fill = GridBagConstraints.NONE;
    }
    else
    if (fill.equals("vertical"))
    {
      gbc.fill = GridBagConstraints.VERTICAL;
    }
    else
    if (fill.equals("horizontal"))
    {
      gbc.fill = GridBagConstraints.HORIZONTAL;
    }

    String anchor = pConstraintsElement.getAttribute("anchor");
    // Unrecognized anchor words fall through every branch and keep the default CENTER.
    if ((anchor.length() == 0) || anchor.equals("center"))
    {
      gbc.anchor = GridBagConstraints.CENTER;
    }
    else
    if (anchor.equals("north"))
    {
      gbc.anchor = GridBagConstraints.NORTH;
    }
    else
    if (anchor.equals("south"))
    {
      gbc.anchor = GridBagConstraints.SOUTH;
    }
    else
    if (anchor.equals("east"))
    {
      gbc.anchor = GridBagConstraints.EAST;
    }
    else
    if (anchor.equals("west"))
    {
      gbc.anchor = GridBagConstraints.WEST;
    }
    else
    if (anchor.equals("northeast"))
    {
      gbc.anchor = GridBagConstraints.NORTHEAST;
    }
    else
    if (anchor.equals("northwest"))
    {
      gbc.anchor = GridBagConstraints.NORTHWEST;
    }
    else
    if (anchor.equals("southeast"))
    {
      gbc.anchor = GridBagConstraints.SOUTHEAST;
    }
    else
    if (anchor.equals("southwest"))
    {
      gbc.anchor = GridBagConstraints.SOUTHWEST;
    }

    // The cell is set only when parsing yields a point; otherwise gridx and gridy stay RELATIVE.
    Point cell = XuillUtils.parsePoint(pConstraintsElement.getAttribute("grid"));
    if (cell != null)
    {
      gbc.gridx = cell.x;
      gbc.gridy = cell.y;
    }

    // Weight is read as "x,y": for example "1.0,0.5" gives weightx 1.0 and weighty 0.5. Text
    // without a comma is ignored, and a non-numeric part throws NumberFormatException, which
    // escapes without being wrapped.
    String weight = pConstraintsElement.getAttribute("weight");
    if (weight.length() > 0)
    {
      int ix = weight.indexOf(",");
      if (ix >= 0)
      {
        gbc.weightx = Double.valueOf(weight.substring(0, ix)).doubleValue();
        gbc.weighty = Double.valueOf(weight.substring(ix+1)).doubleValue();
      }
    }

    Dimension ipad = XuillUtils.parseDimension(pConstraintsElement.getAttribute("ipad"));
    if (ipad != null)
    {
      gbc.ipadx = ipad.width;
      gbc.ipady = ipad.height;
    }

    // gridsize sets gridwidth from its width and gridheight from its height.
    Dimension size = XuillUtils.parseDimension(pConstraintsElement.getAttribute("gridsize"));
    if (size != null)
    {
      gbc.gridwidth = size.width;
      gbc.gridheight = size.height;
    }

    Insets insets = XuillUtils.parseInsets(pConstraintsElement.getAttribute("insets"));
    if (insets != null)
    {
      gbc.insets = insets;
    }
    else
    {
      gbc.insets = STANDARD_INSETS;
    }

    ((Container) pParent).add((Component) pChild, gbc);
  }
}
