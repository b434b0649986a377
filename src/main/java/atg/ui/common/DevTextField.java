package atg.ui.common;

import javax.swing.JTextField;

/**
 * A text field in the tools' default font.
 */
public class DevTextField extends JTextField
{
  public DevTextField()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevTextField(String pText)
  {
    super(pText);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevTextField(int pColumns)
  {
    super(pColumns);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }
}
