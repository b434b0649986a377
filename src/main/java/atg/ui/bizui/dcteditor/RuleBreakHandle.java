/*
 * Draws a full-width horizontal bar with a small text label centered on it, used as the clickable
 * break that RuleSetView places at the top of a rule set view. The constructor styles the label
 * from static resource values shared by all instances, lays it out once and caches that preferred
 * size, which then fixes both the minimum and the maximum height. Swing paints children after
 * paintComponent, so the opaque label covers the middle of the bar.
 */
package atg.ui.bizui.dcteditor;

import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

class RuleBreakHandle extends JPanel {
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/RuleBreakHandle.java#2 $$Change: 768647 $";

  //-------------------------------------
  // members
  //-------------------------------------

	Dimension mBaseSize;
	Dimension mMaxSize;

	static Color mForeground = DevApp.getResourceColor ("pccRuleBreakForeground");
	static Color mBackground = DevApp.getResourceColor ("pccRuleBreakBackground");
	static int mLineWidth = DevApp.getResourceInt ("pccRuleBreakThickness");
	static String mLabelText = DevApp.getResourceString ("pccRuleBreakText");
	static Dimension mBorderSize = DevApp.getResourceSize ("pccRuleBreakBorder");

	//-------------------------------------
  // constructor
  //-------------------------------------
	RuleBreakHandle () {
		DevLabel label = new DevLabel (mLabelText);
			label.setFont ("defaultFont", Font.PLAIN, 10);
			label.setHorizontalTextPosition (SwingConstants.CENTER);
			label.setBackground (ViewColors.BG_COLOR);
			label.setOpaque (true);

			// Clamps the shared static thickness, so a missing or nonpositive resource gives a
			// one-pixel line for this and every later instance.
			if (mLineWidth <= 0) 
				mLineWidth = 1;
			if (mForeground != null) 
				label.setForeground (mForeground);
			if (mBackground != null) 
				label.setBackground (mBackground);
			if (mBorderSize != null) 
				label.setBorder (new EmptyBorder (mBorderSize.height, mBorderSize.width, mBorderSize.height, mBorderSize.width));

			setOpaque (false);
		setBackground (ViewColors.BG_COLOR);
		setAlignmentX (LEFT_ALIGNMENT);
		setLayout (new FlowLayout (FlowLayout.CENTER));
		add (label);

		validate ();
		mBaseSize = super.getPreferredSize();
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
			g.setColor (mBackground);
			g.drawLine (0, y, getWidth(), y);
		}
		else {
			// Centers the thick bar: height 20 and thickness 3 give y = (20 - 3) / 2 = 8, so rows
			// 8 to 10 are filled.
			y = (getHeight() - mLineWidth) / 2;
			if (isOpaque()) fillBackground (g, y);
			g.setColor (mBackground);
			g.fillRect (0, y, getWidth(), mLineWidth);
		}
	}

	protected void fillBackground (Graphics g, int y) {
		// Runs only while this handle is opaque, as RuleSetView makes it when selected; it paints
		// from the bar down to the bottom in the parent's background, but only if the parent is
		// opaque.
		JComponent parent = (JComponent) getParent();
		if ((parent != null) && (parent.isOpaque())) {
			Color bg = getParent().getBackground();
			g.setColor (bg);
			g.fillRect (0, y, getWidth(), getHeight()-y);
		}
	}

}
