/*
 * Menu bar that sets the font registered as defaultFont on itself.
 */
package atg.ui.common;

import javax.swing.JMenuBar;

/**
 * A menu bar in the tools' default font.
 */
public class DevMenuBar extends JMenuBar
{
  public DevMenuBar()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }
}
