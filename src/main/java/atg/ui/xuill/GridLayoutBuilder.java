/*
 * Installs a GridLayout on a container from its rows, columns and gap attributes, then appends
 * children in order without constraints. A missing rows or columns attribute counts as zero, which
 * GridLayout treats as any number. If both are missing, the GridLayout constructor throws
 * IllegalArgumentException.
 */
package atg.ui.xuill;

import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.XclException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;

/**
  * ContainerBuilder implementation that configures a container with
  * a GridLayout and adds components.
 **/

public class GridLayoutBuilder
  implements ContainerBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/GridLayoutBuilder.java#2 $$Change: 768621 $";

  /**
   * Horizontal and vertical gap, in pixels, used when the gap attribute yields no dimension.
   */
  static final Dimension DEFAULT_GAP = new Dimension(5, 5);

  public GridLayoutBuilder() {}

  //-------------------------------------
  /**
    * Sets the layout to be a GridLayout, using the component arguments.
   **/

  public void configureContainer(ContextBuilder pBuilder,
				 Object pParent,
				 org.w3c.dom.Element pContainerElement)
		 throws XclException
  {
    Dimension gap = XuillUtils.parseDimension(pContainerElement.getAttribute("gap"));
    if (gap == null)
    {
      gap = DEFAULT_GAP;
    }

    int rows = 0;
    if (pContainerElement.getAttribute("rows").length() > 0)
    {
      // Non-numeric text throws NumberFormatException here rather than an XclException. For
      // example, rows="3" with no columns gives a three-row grid of any width.
      rows = Integer.parseInt(pContainerElement.getAttribute("rows"));
    }

    int columns = 0;
    if (pContainerElement.getAttribute("columns").length() > 0)
    {
      columns = Integer.parseInt(pContainerElement.getAttribute("columns"));
    }

    ((Container) pParent).setLayout(new GridLayout(rows, columns, gap.width, gap.height));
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
