/*
 * Draws its text rotated a quarter turn counter-clockwise inside a component sized from the font,
 * so the width comes from the line height and the height from the string's length.
 */
package atg.ui.common;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A label whose text reads from bottom to top, for narrow column headers.
 */
public class VerticalLabel extends JComponent
{
  String mText;

  public VerticalLabel(String pText)
  {
    mText = (pText == null) ? "" : pText;
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public String getText() { return mText; }

  public Dimension getPreferredSize()
  {
    FontMetrics metrics = getFontMetrics(getFont());
    return new Dimension(metrics.getHeight() + 2, metrics.stringWidth(mText) + 4);
  }

  protected void paintComponent(Graphics pGraphics)
  {
    // Transforms go to a copy of the Graphics, disposed in finally, so the caller's Graphics keeps
    // its own origin and rotation.
    Graphics2D g = (Graphics2D) pGraphics.create();
    try {
      g.setFont(getFont());
      g.setColor(getForeground());
      FontMetrics metrics = g.getFontMetrics();
      // After the rotation the glyphs span from x minus the ascent to x plus the descent, so this
      // x centres them across the width.
      int x = (getWidth() + metrics.getAscent() - metrics.getDescent()) / 2;
      g.translate(x, getHeight() - 2);
      g.rotate(-Math.PI / 2);
      g.drawString(mText, 0, 0);
    }
    finally {
      g.dispose();
    }
  }
}
