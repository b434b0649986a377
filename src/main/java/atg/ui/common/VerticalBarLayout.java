/*
 * Positions a container's children in one column, reading the children, their preferred sizes and
 * the container's insets afresh on every call, so it keeps no per-component state.
 * preferredLayoutSize gives the column's total size, and layoutContainer reuses it to find the
 * leftover height, shifts the column by the alignment and then places each child below the
 * previous one.
 */
package atg.ui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.SwingConstants;

/**
 * Stacks the components of a container from top to bottom, each at its preferred height and
 * the container's full width, like a column of buttons. The column keeps to the TOP, CENTER or
 * BOTTOM of the container.
 */
public class VerticalBarLayout
  implements LayoutManager2, SwingConstants
{
  /**
   * Pixels between neighbouring components, never added before the first one.
   */
  int mGap = 0;
  int mAlign = SwingConstants.TOP;
  /**
   * True unless the three-argument constructor clears it, so the shorter constructors always fill
   * the width.
   */
  boolean mFill = true;

  public VerticalBarLayout()
  {
    this(SwingConstants.TOP, 0);
  }

  public VerticalBarLayout(int pAlign)
  {
    this(pAlign, 0);
  }

  /**
   * @param pAlign TOP, CENTER or BOTTOM
   * @param pGap the space between components
   */
  public VerticalBarLayout(int pAlign, int pGap)
  {
    mAlign = pAlign;
    mGap = pGap;
  }

  /**
   * With pFill false each component keeps its preferred width (at the left)
   * instead of taking the width of the container.
   */
  public VerticalBarLayout(int pAlign, int pGap, boolean pFill)
  {
    mAlign = pAlign;
    mGap = pGap;
    mFill = pFill;
  }

  /** The largest preferred width, and the preferred heights plus the gaps */
  public Dimension preferredLayoutSize(Container pParent)
  {
    int width = 0;
    int height = 0;
    int count = pParent.getComponentCount();
    for (int i = 0; i < count; i++) {
      Dimension d = pParent.getComponent(i).getPreferredSize();
      width = Math.max(width, d.width);
      // Example: heights 20, 30 and 25 with a gap of 5 give 20 + 35 + 30 = 85.
      height += d.height + (i > 0 ? mGap : 0);
    }
    Insets insets = pParent.getInsets();
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }

  public void layoutContainer(Container pParent)
  {
    Insets insets = pParent.getInsets();
    Dimension preferred = preferredLayoutSize(pParent);
    int x = insets.left;
    int y = insets.top;
    int width = pParent.getWidth() - insets.left - insets.right;
    // preferred.height already includes the insets, so this is the spare height; it is negative
    // when the container is shorter than the column, which moves a CENTER or BOTTOM column up.
    int free = pParent.getHeight() - preferred.height;
    // Example: 200 pixels of height and a 100-pixel column put a CENTER column 50 pixels down; any
    // alignment other than BOTTOM or CENTER acts as TOP.
    if (mAlign == BOTTOM)
      y += free;
    else if (mAlign == CENTER)
      y += free / 2;
    for (int i = 0; i < pParent.getComponentCount(); i++) {
      Component c = pParent.getComponent(i);
      Dimension d = c.getPreferredSize();
      c.setBounds(x, y, mFill ? width : Math.min(width, d.width), d.height);
      y += d.height + mGap;
    }
  }

  public Dimension minimumLayoutSize(Container pParent) { return preferredLayoutSize(pParent); }
  public Dimension maximumLayoutSize(Container pParent) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }
  public float getLayoutAlignmentX(Container pParent) { return 0.5f; }
  public float getLayoutAlignmentY(Container pParent) { return 0.5f; }
  /**
   * Nothing is cached, so there is nothing to invalidate and the add and remove callbacks have
   * nothing to record.
   */
  public void invalidateLayout(Container pParent) {}
  public void addLayoutComponent(Component pComponent, Object pConstraints) {}
  public void addLayoutComponent(String pName, Component pComponent) {}
  public void removeLayoutComponent(Component pComponent) {}
}
