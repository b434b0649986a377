package atg.ui.support;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel that paints itself with a horizontal gradient from the begin color to the end color, and then paints its
 * children.
 */
public class GradientPanel extends JPanel {
  /** Version string for this class. */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/support/GradientPanel.java#2 $$Change: 768621 $"; //$NON-NLS-1$

  /** Color to start with */
  private Color mBeginColor;

  /** Color to end with */
  private Color mEndColor;

  //----------------------------------------
  // BUILDERS, ACCESSORS AND LIFE-CYCLE
  //----------------------------------------

  /**
   * The standard constructor, storing the gradient's begin and end colors.
   */
  public GradientPanel(Color pBeginColor, Color pEndColor) {
    mBeginColor = pBeginColor;
    mEndColor = pEndColor;
  }

  //----------------------------------------
  // PUBLIC METHODS
  //----------------------------------------
  @Override
  public void paint(Graphics pG) {
    int width = getWidth();
    int height = getHeight();

    // Each column gets a linear blend, with integer division truncating. For example, red going
    // from 200 to 100 across width 50 gives 200 - 100 * 25 / 50 = 150 at column 25. A width of 0
    // draws nothing.
    for (int i = 0; i < width; i++) {
      // We use the difference between the begin and end colors to create the
      // proportional color component
      int red = mBeginColor.getRed() - ((mBeginColor.getRed() - mEndColor.getRed()) * i / width);
      int green = mBeginColor.getGreen() - ((mBeginColor.getGreen() - mEndColor.getGreen()) * i / width);
      int blue = mBeginColor.getBlue() - ((mBeginColor.getBlue() - mEndColor.getBlue()) * i / width);

      // We set the color on the graphics, and then draw this column
      pG.setColor(new Color(red, green, blue));
      // Draws one 1-pixel-wide vertical line per column.
      pG.drawLine(i, 0, i, height);
    }

    // overriding the paint method skips painting the children, so we need to do that.
    paintChildren(pG);

  }
}
