package atg.ui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.SwingConstants;

//----------------------------------------------------------------------
/**
 * This class lays out components in a horizontal bar (i.e. similar to a
 * JButtonBar).  Unlike FlowLayout, this class will not allow subsequent
 * rows to be formed.
 */
public class HorizontalBarLayout
  implements LayoutManager2, SwingConstants
{
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/ui/common/HorizontalBarLayout.java#2 $$Change: 768621 $";

  //----------------------------------
  /**
   * The gap between items.
   */
  int mGap = 0;

  int mAlign = SwingConstants.LEFT;
  //----------------------------------------
  /**
   * Constructs a new HorizontalBarLayout.  Shorthand for <code> HorizontalBarLayout(LEFT, 0); </code>
   */
  public HorizontalBarLayout()
  {
    this(SwingConstants.LEFT, 0);
  }

  //----------------------------------------
  /**
   * Constructs a new HorizontalBarLayout.  Shorthand for <code> HorizontalBarLayout(pAlign, 0); </code>
   * @param pAlign Alignment of items along the axis: LEFT, CENTER or RIGHT.
   */
  public HorizontalBarLayout(int pAlign)
  {
    this (pAlign, 0);
  }

  //----------------------------------------
  /**
   * Constructs a new HorizontalBarLayout.
   * @param pAlign Alignment of items along the axis: LEFT, CENTER or RIGHT.
   * @param pGap The size of the gap between items placed in this layout
   */
  public HorizontalBarLayout(int pAlign, int pGap)
  {
    // pAlign is compared only with RIGHT and CENTER in layoutContainer; any other value lays out
    // like LEFT.
    mAlign = pAlign;
    mGap = pGap;
  }

  //----------------------------------------
  // LayoutManager2 Implementation
  //----------------------------------------

  //----------------------------------------
  /**
   * The total preferred width of the components plus gaps and the largest
   * preferred height, plus the container insets.
   */
  public Dimension preferredLayoutSize(Container pParent)
  {
    HorizontalBarLayoutInfo info = new HorizontalBarLayoutInfo(pParent);
    Insets insets = pParent.getInsets();
    return new Dimension(info.getWidth()  + insets.left + insets.right,
			 info.getHeight() + insets.top + insets.bottom);
  }

  //----------------------------------------
  /**
   * Lays out the buttons on the BarLayout panel.
   * @param pParent The Container to perfrorm the layout on.
   */
  public void layoutContainer(Container pParent)
  {
    HorizontalBarLayoutInfo info = new HorizontalBarLayoutInfo(pParent);

    Insets insets = pParent.getInsets();
    int x = pParent.getInsets().left;
    int y = pParent.getInsets().top;
    //Every component gets the full height of the container inside its insets
    int height = pParent.getBounds().height - insets.top - insets.bottom;

    //If the preferred button width is smaller than the panel,
    //add an offset if the alignment is right or center.
    if (mAlign == RIGHT)
      x += pParent.getBounds().width - (info.getWidth()+insets.left+insets.right);
    else if (mAlign == CENTER)
      x += ((pParent.getBounds().width - (info.getWidth()+insets.left+insets.right))/2);

    for (int i=0; i<pParent.getComponentCount(); i++){
      //Get the next component, figure out its size
      Component c = pParent.getComponent(i);

      Dimension d = c.getPreferredSize();

      //Position and size the component, bump up the next position
      c.setBounds (x, y, d.width, height);
      // Widths are never shrunk; components past the right edge are clipped.
      x += d.width + mGap;
    }
  }

  //Computes the total width and the largest height of the components
  class HorizontalBarLayoutInfo {
    int width = 0;
    int height = 0;
    HorizontalBarLayoutInfo(Container pParent)
    {
      //find the maximum height of all components, total up the width
      for (int i=0; i<pParent.getComponentCount(); i++){
	//Get the next component, figure out its size
	Component c = pParent.getComponent(i);
	Dimension d = c.getPreferredSize();
	// Each component adds one gap and one gap is removed afterwards, so n components get n-1 gaps.
	// Widths 40 and 60 with gap 4 give 104. With no components the width is -mGap.
	width += d.width + mGap;
	if (d.height > height)
	  height = d.height;
      }
      width -= mGap;
    }

    int getWidth() { return width; }
    int getHeight() { return height; }
  }

  //---------------------------------------
  public void addLayoutComponent(Component pComponent, Object pConstraints){}

  public void addLayoutComponent(String pName, Component pComponent){}

  public void removeLayoutComponent(Component pComponent){}

  public Dimension minimumLayoutSize(Container pParent)
  { return preferredLayoutSize(pParent); }

  /**
   * Stretches without limit in width, but the height is fixed at the preferred height.
   */
  public Dimension maximumLayoutSize(Container pContainer)
  { return new Dimension(Short.MAX_VALUE, preferredLayoutSize(pContainer).height); }

  public float getLayoutAlignmentX(Container pContainer)
  { return 0f; }

  public float getLayoutAlignmentY(Container pContainer)
  { return 0f; }

  /**
   * Nothing is cached; sizes are recomputed on every call.
   */
  public void invalidateLayout(Container pContainer){}

} // class HorizontalBarLayout
