/*
 * Radio buttons in the defaultFont, labelled from resource keys. setStyleUnderlined replaces the
 * circle with a transparent 1x1 icon for both states. paintComponent then draws a line under the
 * text while the button is selected.
 */
package atg.ui.common;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.FontMetrics;

import javax.swing.JRadioButton;

/**
 * A radio button whose label is a resource string. In the underlined style it shows no
 * circle; the selected button's text is underlined instead.
 */
public class DevRadioButton extends JRadioButton
{
  /**
   * Set only by setStyleUnderlined, and nothing clears it.
   */
  boolean mUnderlined;

  public DevRadioButton()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** @param pKey the resource key of the label */
  public DevRadioButton(String pKey)
  {
    super(DevApp.getResourceString(pKey));
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** @param pKey the resource key of the label */
  public DevRadioButton(String pKey, boolean pSelected)
  {
    super(DevApp.getResourceString(pKey), pSelected);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** Switches to the underlined style */
  public void setStyleUnderlined()
  {
    mUnderlined = true;
    // A transparent one-pixel image hides the look-and-feel circle but keeps an icon whose width
    // paintComponent measures.
    setIcon(new javax.swing.ImageIcon(new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB)));
    setSelectedIcon(getIcon());
    repaint();
  }

  public boolean isStyleUnderlined()
  {
    return mUnderlined;
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (mUnderlined && isSelected() && getText() != null) {
      FontMetrics fm = g.getFontMetrics(getFont());
      Insets insets = getInsets();
      int textWidth = fm.stringWidth(getText());
      // Places the line where text follows a leading icon; getIcon is non-null here because
      // mUnderlined implies setStyleUnderlined ran.
      int x = insets.left + getIcon().getIconWidth() + getIconTextGap();
      // Centres the baseline and drops 2 pixels: height 20, ascent 12, descent 3 give (20+12-3)/2
      // = 14, so the line is at 16.
      int y = (getHeight() + fm.getAscent() - fm.getDescent()) / 2 + 2;
      g.setColor(getForeground());
      g.drawLine(x, y, x + textWidth, y);
    }
  }
}
