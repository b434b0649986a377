/*
 * Labels that start in the font registered as defaultFont, except the icon-only constructor, which
 * keeps the look-and-feel font. The setFont overloads look a font up by its registered name,
 * optionally restyled or resized.
 */
package atg.ui.common;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label in the tools' default font.
 */
public class DevLabel extends JLabel
{
  public DevLabel()
  {
    this((String) null);
  }

  public DevLabel(String pText)
  {
    super(pText);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevLabel(String pText, int pAlignment)
  {
    super(pText, pAlignment);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** A label reading pText that names pComponent (its mnemonic focuses pComponent) */
  public DevLabel(String pText, Component pComponent)
  {
    super(pText);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
    setLabelFor(pComponent);
  }

  public DevLabel(Icon pIcon)
  {
    // No registered font is set here, unlike the other constructors.
    super(pIcon);
  }

  /**
   * Use the font registered under pRegisteredFontName.
   */
  public void setFont(String pRegisteredFontName)
  {
    setFont(FontUtilities.getRegisteredFont(pRegisteredFontName));
  }

  /**
   * Use the font registered under pRegisteredFontName, in style pStyle.
   */
  public void setFont(String pRegisteredFontName, int pStyle)
  {
    setFont(FontUtilities.getRegisteredFont(pRegisteredFontName, pStyle));
  }

  /**
   * Use the font registered under pRegisteredFontName, in style pStyle and
   * size pSize.
   */
  public void setFont(String pRegisteredFontName, int pStyle, int pSize)
  {
    // The float cast selects deriveFont's size variant; an int argument would be taken as a style
    // instead.
    setFont(FontUtilities.getRegisteredFont(pRegisteredFontName, pStyle).deriveFont((float) pSize));
  }
}
