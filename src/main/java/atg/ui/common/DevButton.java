/*
 * Buttons that use the font registered as "defaultFont". The String-only and three-argument
 * constructors resolve their label through DevApp.getResourceString, so an unknown key throws
 * MissingResourceException. The (String, int) constructor shows its text as given.
 */
package atg.ui.common;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button in the tools' default font. A single string is a resource key.
 */
public class DevButton extends JButton
{
  public DevButton()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** @param pKey the resource key of the label */
  public DevButton(String pKey)
  {
    super(DevApp.getResourceString(pKey));
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /**
   * @param pKey the resource key of the label
   * @param pIconKey the resource key of the icon
   * @param pWidth the least width of the button
   */
  public DevButton(String pKey, String pIconKey, int pWidth)
  {
    super(DevApp.getResourceString(pKey), DevApp.getResourceIcon(pIconKey));
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
    // Only widens: a button 120 pixels wide with pWidth 80 stays 120 wide, while a 60-pixel one
    // grows to 80 and keeps its own height.
    java.awt.Dimension size = getPreferredSize();
    if (size.width < pWidth)
      setPreferredSize(new java.awt.Dimension(pWidth, size.height));
  }

  /** A button labelled pText, aligned as pHorizontalAlignment (a SwingConstants value) */
  public DevButton(String pText, int pHorizontalAlignment)
  {
    super(pText);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
    setHorizontalAlignment(pHorizontalAlignment);
  }

  public DevButton(Icon pIcon, int pHorizontalAlignment)
  {
    super(pIcon);
    setHorizontalAlignment(pHorizontalAlignment);
  }

  public DevButton(Action pAction)
  {
    super(pAction);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** Use the font registered under pRegisteredFontName */
  public void setFont(String pRegisteredFontName)
  {
    // Overloads the inherited setFont(Font) and resolves the name through FontUtilities on each
    // call.
    setFont(FontUtilities.getRegisteredFont(pRegisteredFontName));
  }
}
