package atg.ui.common;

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

  public DevLabel(Icon pIcon)
  {
    super(pIcon);
  }
}
