package atg.ui.common;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button in the tools' default font.
 */
public class DevButton extends JButton
{
  public DevButton()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevButton(String pText)
  {
    super(pText);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  /** A button with pText aligned as pHorizontalAlignment (a SwingConstants value) */
  public DevButton(String pText, int pHorizontalAlignment)
  {
    this(pText);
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
}
