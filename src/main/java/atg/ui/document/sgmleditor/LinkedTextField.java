/*
 * Wraps a DevTextField and a "..." button in one panel that acts like a single field. Text calls
 * pass through to the text field, and fonts reach both parts. Listeners are added to or removed
 * from both parts together.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.DevButton;
import atg.ui.common.DevTextField;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A text field with a "..." button beside it that picks what the field
 * holds (a link destination, for example). Action listeners hear both
 * Enter in the field and the button; the event's source tells which.
 */
public class LinkedTextField extends JPanel
{
  DevTextField mTextField = new DevTextField();
  JButton mButton = new DevButton("...", JButton.CENTER);

  public LinkedTextField()
  {
    // A 2-pixel horizontal gap separates the field from the button.
    super(new BorderLayout(2, 0));
    add(mTextField, BorderLayout.CENTER);
    add(mButton, BorderLayout.EAST);
  }

  public JButton getButton()
  {
    return mButton;
  }

  public String getText()
  {
    return mTextField.getText();
  }

  public void setText(String pText)
  {
    mTextField.setText(pText);
  }

  public void setFont(Font pFont)
  {
    super.setFont(pFont);
    // JPanel's constructor sets a font before this class's field initializers run, so mTextField
    // can still be null here.
    if (mTextField != null)
      mTextField.setFont(pFont);
  }

  public void addActionListener(ActionListener pListener)
  {
    // The same listener is registered on both, so one handler serves Enter and the button click.
    mTextField.addActionListener(pListener);
    mButton.addActionListener(pListener);
  }

  public void removeActionListener(ActionListener pListener)
  {
    mTextField.removeActionListener(pListener);
    mButton.removeActionListener(pListener);
  }
}
