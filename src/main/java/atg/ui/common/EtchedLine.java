package atg.ui.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * This is a simple line drawn on a background to indicate the general
 * idea of a table group separator or other.  
 * 
 * You can create horizontal and vertical etched lines either as concrete etched line components:
 * <ul>
 * <li> EtchedLine.createHorizontalLine() </li>
 * <li> EtchedLine.createVerticalLine()</li>
 * <li> EtchedLine.createHorizontalLine(ETCHED_TYPE)</li>
 * <li> EtchedLine.createVerticalLine(ETCHED_TYPE)</li>
 * </ul>
 *
 */
public class EtchedLine extends JComponent {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/EtchedLine.java#2 $$Change: 768621 $";

	/**
	 * RAISED and HORIZONTAL are both 0, and LOWERED and VERTICAL are both 1. Swapping the
	 * constructor's first two arguments compiles without complaint.
	 */
	public static final int RAISED = 0;
	public static final int LOWERED = 1;

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	protected int mDirection;
	protected int mEtchType;
	protected Color mHighlight;
	protected Color mShadow;
	
	//-------------------------------------
	/**
	 * Creates a lowered horizontal line.
	 * @return  An etched line.
	 */
	//-------------------------------------
	public static EtchedLine createHorizontalLine() {
        return new EtchedLine(LOWERED, HORIZONTAL, null, null);
    } 

	//-------------------------------------
	/** 
	 * Creates a horizontal line to be used in a panel.
	 * @param pEtchType One of LOWERED or RAISED.
	 * @return An etched line.
	 */
	//-------------------------------------
	public static EtchedLine createHorizontalLine(final int pEtchType) {
		return new EtchedLine(pEtchType, HORIZONTAL, null, null);
	}

	//-------------------------------------
	/**
	 * Creates a lowered vertical line.
	 * @return An etched line.
	 */
	//-------------------------------------
	public static EtchedLine createVerticalLine() {
		return new EtchedLine(LOWERED, VERTICAL, null, null);
	}

	//-------------------------------------
	/** 
	 * Creates a vertical line to be used in a panel.
	 * @param pEtchType  One of LOWERED or RAISED.
	 * @return An etched line.
	 */
	//-------------------------------------
	public static EtchedLine createVerticalLine(final int pEtchType) {
		return new EtchedLine(pEtchType, VERTICAL, null, null);
	}

	//-------------------------------------
	/**
	 * This constructor creates a horizontal or vertical etched line component.
	 * @param pEtchType  One of LOWERED or RAISED.
	 * @param pDirection One of VERTICAL or HORIZONTAL.
	 * @param pHighlightColor The highlighted part of the line. If null the brighter of the background.
	 * @param pShadowColor The shadow part of the line. If null the darker of the background.
	 */
	//-------------------------------------	
	public EtchedLine(int pEtchType, int pDirection, Color pHighlightColor, Color pShadowColor) {
		mDirection = pDirection;
		mEtchType = pEtchType;
		mHighlight = pHighlightColor;
		mShadow = pShadowColor;
		// Any direction other than HORIZONTAL is laid out as vertical.
		if (pDirection == HORIZONTAL) {
			setMinimumSize(new Dimension(0,2));
			// The line is always 2 pixels thick. The 32767 maximum lets layouts stretch it along
			// its length only.
			setMaximumSize(new Dimension(32767,2));
			setPreferredSize(new Dimension(0,2));
		} else {
			setMinimumSize(new Dimension(2,0));
			setMaximumSize(new Dimension(2,32767));
			setPreferredSize(new Dimension(2,0));
		}
	} // EtchedLine(int pEtchType, int pDirection, Color pHighlightColor, Color pShadowColor)


	//-------------------------------------
	/**
	 * @return HORIZONTAL or VERTICAL.
	 */
	//-------------------------------------
	public int getDirection() {
        return mDirection;
    } // getDirection()

	//-------------------------------------
	/**
	 * @return LOWERED or RAISED.
	 */
	//-------------------------------------
	public int getEtchType() {
        return mEtchType;
    } // getEtchType()

	//-------------------------------------
	/**
	 * @return the highlight color, derived from the background if not set.
	 */
	//-------------------------------------
	public Color getHighlightColor() {
        // The derived color is cached, and setBackground clears the cache so a later background
        // change derives it again.
        if (mHighlight == null) mHighlight = getBackground().brighter();
        return mHighlight;
    } // getHighlightColor()

	//-------------------------------------
	/**
	 * @return the shadow color, derived from the background if not set.
	 */
	//-------------------------------------
	public Color getShadowColor() {
        if (mShadow == null) mShadow = getBackground().darker();
        return mShadow;
    } // getShadowColor()

	//-------------------------------------
	/**
	 * @param pEtchType LOWERED or RAISED.
	 */
	//-------------------------------------
	public void setEtchType(int pEtchType) {
		// No repaint is requested here, so the change shows on the next paint.
		mEtchType = pEtchType;
    } // setEtchType()

	//-------------------------------------
	/**
	 * @param pHighlightColor the highlight color.
	 */
	//-------------------------------------
	public void setHighlightColor(Color pHighlightColor) {
		mHighlight = pHighlightColor;
    } // setHighlightColor()

	//-------------------------------------
	/**
	 * @param pShadowColor the shadow color.
	 */
	//-------------------------------------
	public void setShadowColor(Color pShadowColor) {
		mShadow = pShadowColor;
    } // setShadowColor()

	//-------------------------------------
	/**
	 * {@inheritDoc}
	 */
	//-------------------------------------
	public void setBackground(Color bg) {
        super.setBackground(bg);
        // This also discards colors passed to the constructor or the setters, so they fall back to
        // colors derived from the new background.
        mHighlight = null;
        mShadow = null;
        
    } // setBackground()

	//-------------------------------------
	/**
	 * {@inheritDoc}
	 */
	//-------------------------------------
	public void paintComponent(Graphics g) {
	    
		int x1, x2, y1, y2;
		int w = getWidth();
		int h = getHeight();
		int movex, movey;

		// Two one-pixel lines are drawn, the second shifted one pixel across the line. For
		// example, a horizontal line of width 100 draws (0,0)-(100,0), then (0,1)-(100,1).
		if (mDirection == HORIZONTAL) {

			x1 = 0;
			y1 = 0;
			x2 = w;
			y2 = 0;
			movex = 0;
			movey = 1;

		} else {

			x1 = 0;
			y1 = 0;
			x2 = 0;
			y2 = h;
			movex = 1;
			movey = 0;
		}
		

		// LOWERED puts the shadow first, on the top or left. Any other etch type paints as raised.
		g.setColor( (mEtchType == LOWERED)? getShadowColor() : getHighlightColor() );
		g.drawLine(x1, y1, x2, y2);

		g.setColor( (mEtchType == LOWERED)? getHighlightColor() : getShadowColor() );
		g.drawLine(x1 + movex, y1 + movey, x2 + movex, y2 + movey);
	} // paintComponent()
	
} // EtchedLine
