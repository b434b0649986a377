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
}
