/*
 * Text fields in the defaultFont, plus a shared keymap that a caller can install with setKeymap so
 * Enter reaches the dialog's default button.
 */
package atg.ui.common;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * A text field in the tools' default font.
 */
public class DevTextField extends JTextField
{
  /**
   * A keymap in which the Enter key does nothing in the field, so that it
   * reaches the default button of the dialog.
   */
  public static final Keymap NO_ENTER_KEYMAP = createNoEnterKeymap();

  private static Keymap createNoEnterKeymap()
  {
    // Registers the map under this name with the default keymap as parent, so every other binding
    // still applies.
    Keymap map = JTextComponent.addKeymap("atg.ui.common.DevTextField.noEnter",
                                          JTextComponent.getKeymap(JTextComponent.DEFAULT_KEYMAP));
    AbstractAction pass = new AbstractAction() {
        public void actionPerformed(ActionEvent pEvent) { }
        // The action is disabled, so it is not run and Enter is not consumed here but goes on to
        // other bindings, such as the default button.
        public boolean isEnabled() { return false; }
      };
    map.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), pass);
    return map;
  }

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

  /**
   * Use the font registered under pRegisteredFontName.
   */
  public void setFont(String pRegisteredFontName)
  {
    setFont(FontUtilities.getRegisteredFont(pRegisteredFontName));
  }
}
