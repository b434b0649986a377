/*
 * Text areas that start in the font registered as defaultFont; setFont(String) switches to another
 * registered font by name.
 */
package atg.ui.common;

import javax.swing.JTextArea;

/**
 * A text area in the tools' default font.
 */
public class DevTextArea extends JTextArea
{
  public DevTextArea()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevTextArea(int pRows, int pColumns)
  {
    super(pRows, pColumns);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevTextArea(String pText)
  {
    super(pText);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /**
   * Use the font registered under pRegisteredFontName.
   */
  public void setFont(String pRegisteredFontName)
  {
    setFont(FontUtilities.getRegisteredFont(pRegisteredFontName));
  }
}
