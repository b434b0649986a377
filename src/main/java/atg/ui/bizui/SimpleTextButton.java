/*
 * A flat button that paints no background, focus mark or margin, and paints its border only while
 * it is enabled and the mouse is over it or pressing it.
 */
package atg.ui.bizui;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A flat button that shows its text (or icon) without the button frame and
 * draws its frame only while the mouse is over it, as used in the rule
 * editors' button rows.
 */
public class SimpleTextButton extends JButton
{
  static final long serialVersionUID = 1L;

  public SimpleTextButton()
  {
    super();
    initSimple();
  }

  public SimpleTextButton(String pText)
  {
    super(pText);
    initSimple();
  }

  protected void initSimple()
  {
    setBorderPainted(false);
    setContentAreaFilled(false);
    setFocusPainted(false);
    setRolloverEnabled(true);
    setMargin(new Insets(0, 0, 0, 0));
    // The model fires change events on rollover and press, so the border rule is worked out again
    // on each change.
    getModel().addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent e) {
        setBorderPainted(isEnabled() && (getModel().isRollover() || getModel().isPressed()));
      }
    });
  }
}
