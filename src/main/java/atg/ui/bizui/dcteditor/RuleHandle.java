/*
 * Paints a thin horizontal separator line, inset by a horizontal margin and centered in a strip
 * whose height is the line thickness plus a vertical margin above and below. Thickness, margins
 * and color are static resource values shared by every instance and normalized once in the static
 * block. The minimum and maximum sizes fix the height, while the width may stretch.
 */
package atg.ui.bizui.dcteditor;

import atg.ui.common.DevApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

class RuleHandle extends JPanel {
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/RuleHandle.java#2 $$Change: 768647 $";

  //-------------------------------------
  // members
  //-------------------------------------

	Dimension mBaseSize;
	Dimension mMaxSize;

	static Color mColor = DevApp.getResourceColor ("pccRuleHandleColor");
	static int mLineWidth = DevApp.getResourceInt ("pccRuleHandleThickness");
	static int mVSpace = DevApp.getResourceInt ("pccRuleHandleVerticalMargin");
	static int mHSpace = DevApp.getResourceInt ("pccRuleHandleHorizontalMargin");
	
	static {
		if (mLineWidth <= 0) 
			mLineWidth = 1;
		if (mVSpace <= 0) 
			mVSpace = 2;
		if (mHSpace <= 0) 
			mHSpace = 0;
	}

  //-------------------------------------
  // constructor
  //-------------------------------------
	RuleHandle () {
		setOpaque (false);
		setBackground (ViewColors.BG_COLOR);
		setAlignmentX (LEFT_ALIGNMENT);
		// With thickness 3 and vertical margin 2 the strip is 3 + 2*2 = 7 pixels tall; width 0
		// leaves the width to the container.
		mBaseSize = new Dimension (0, mLineWidth + 2*mVSpace);
	}

  //-------------------------------------
  // JComponent methods
  //-------------------------------------
	public Dimension getMinimumSize () { 
		return (mBaseSize); 
	}

	public Dimension getMaximumSize () {
		if (mMaxSize == null) 
			mMaxSize = new Dimension (0x7FFF, mBaseSize.height);
		return (mMaxSize); 
	}

	public void paintComponent (Graphics g) {
		super.paintComponent (g);

		int y;
		if (mLineWidth == 1) {
			y = getHeight() / 2;
			if (isOpaque()) fillBackground (g, y);
			// The line is skipped when the margins leave no room, e.g. a 4-pixel-wide handle with
			// a horizontal margin of 2.
			if (getWidth() > (2 * mHSpace)) {
				g.setColor (mColor);
				g.drawLine (mHSpace, y, getWidth() - mHSpace, y);
			}
		}
		else {
			y = (getHeight() - mLineWidth) / 2;
			if (isOpaque()) fillBackground (g, y);
			if (getWidth() > (2 * mHSpace)) {
				g.setColor (mColor);
				g.fillRect (mHSpace, y, getWidth() - mHSpace, mLineWidth);
			}
		}
	}

	protected void fillBackground (Graphics g, int y) {
		JComponent parent = (JComponent) getParent();
		if ((parent != null) && (parent.isOpaque())) {
			Color bg = getParent().getBackground();
			g.setColor (bg);
			// Fills from the row below y to the bottom with the parent's background, and only
			// while both this handle and its parent are opaque.
			g.fillRect (0, y+1, getWidth(), getHeight()-y);
		}
	}

}
