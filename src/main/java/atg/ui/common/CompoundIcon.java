/*
 * Paints a row of icons as one icon, drawing each non-null entry left to right so that each starts
 * where the previous one ended. The size is cached: width is the sum of the non-null widths and
 * height is the tallest non-null height. initDimensions recomputes that size from the constructor
 * and from setIconAt, so getIconWidth and getIconHeight just return the stored values.
 */
package atg.ui.common;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A custom icon composed of a number of sub icons
 *
 */

public
class CompoundIcon implements Icon {
  ////////////////////////////////////////////////////////////////////////
  // Class Fields
  ////////////////////////////////////////////////////////////////////////

  /**
   * The class version string.
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/CompoundIcon.java#2 $$Change: 768621 $";

  ////////////////////////////////////////////////////////////////////////
  // Instance Fields
  ////////////////////////////////////////////////////////////////////////
 
  Icon[] mIcons;
  int mWidth;
  int mHeight;

  ////////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////////

  public CompoundIcon(Icon[] pIcons) {
    mIcons = pIcons;
    initDimensions();
  }

  ////////////////////////////////////////////////////////////////////////
  // Methods
  ////////////////////////////////////////////////////////////////////////

  public void paintIcon(Component c, Graphics g, int x, int y) {
    // Null slots are skipped and take no space; widths 16, null, 8 painted at x=0 put the icons at
    // x=0 and x=16.
    for (int i = 0; i < mIcons.length; i++) {
      if (mIcons[i] != null) {
        mIcons[i].paintIcon(c, g, x, y);
        x += mIcons[i].getIconWidth();
      }
    }
  }
  
  public int getIconWidth() {
    return mWidth;
  }
  
  public int getIconHeight() {
    return mHeight;
  }

  /**
   * A null icon empties the slot. The index must lie within the array, or an
   * ArrayIndexOutOfBoundsException is thrown.
   */
  public void setIconAt(int index, Icon icon) {
    mIcons[index] = icon;
    initDimensions();
  }
  
  /**
   * Example: widths 16, null, 8 with heights 16, none, 10 give mWidth 24 and mHeight 16; an
   * all-null or empty array gives 0 by 0.
   */
  private void initDimensions() {
    mWidth = 0;
    mHeight = 0;
    for (int i = 0; i < mIcons.length; i++) {
      if (mIcons[i] != null) {
        mWidth += mIcons[i].getIconWidth();
        mHeight = Math.max(mHeight, mIcons[i].getIconHeight());
      }
    }
  }

  public Icon getIconAt(int index) {
    return mIcons[index];
  }

  /**
   * Counts slots, including null ones, so this can exceed the number of icons actually painted.
   */
  public int getNumIcons() {
    return mIcons.length;
  }
}
