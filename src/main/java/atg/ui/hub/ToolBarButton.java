/*
 * A DevButton for an action whose look ToolBarButtonUI supplies through updateUI. It swaps in a
 * ToolBarButtonModel to carry the history-pair flags, shifts its content while pressed through
 * getInsets, and can be fixed to one size.
 */
package atg.ui.hub;

import atg.ui.common.DevButton;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * A button of the hub tool bars, painted by <code>ToolBarButtonUI</code>.
 */
public class ToolBarButton extends DevButton {

  /** Pixels the label moves down and right while the button is pressed */
  static final int THROW = 1;

  /**
   * The pressed insets are (3, 3, 2, 2) against (2, 2, 2, 2) normally, so the content moves THROW
   * pixels down and right.
   */
  private static final Insets smPressedInsets = new Insets(2 + THROW, 2 + THROW, 2, 2);
  private static final Insets smInsets = new Insets(2, 2, 2, 2);

  public ToolBarButton(Action pAction) {
    super(pAction);
    // The new model starts enabled, so the action's enabled state is read first and put back
    // afterwards.
    boolean enabled = isEnabled();
    setModel(new ToolBarButtonModel());
    setEnabled(enabled);
    // The "Icon" key is used only when the action gave no regular icon.
    if (getIcon() == null && pAction.getValue("Icon") instanceof Icon)
      setIcon((Icon) pAction.getValue("Icon"));
    if (pAction.getValue("RolloverIcon") instanceof Icon)
      setRolloverIcon((Icon) pAction.getValue("RolloverIcon"));
    setRolloverEnabled(true);
    setFocusPainted(false);
    setBorderPainted(false);
  }

  public void updateUI() {
    setUI(ToolBarButtonUI.createUI(this));
  }

  public void setHistoryLeft(boolean pHistoryLeft) {
    ((ToolBarButtonModel) getModel()).setHistoryLeft(pHistoryLeft);
  }

  public void setHistoryRight(boolean pHistoryRight) {
    ((ToolBarButtonModel) getModel()).setHistoryRight(pHistoryRight);
  }

  /** Fixes the button to pSize; the UI reports the minimum size for all three sizes. */
  public void setButtonSize(Dimension pSize) {
    setMinimumSize(pSize);
    setPreferredSize(pSize);
    setMaximumSize(pSize);
  }

  /** The size set by setButtonSize, or else the size the text and icon need. */
  public Dimension getMinimumSize() {
    // After setButtonSize the fixed size wins; before it, the size comes from the text, the icon
    // and the icon gap.
    if (isMinimumSizeSet())
      return super.getMinimumSize();
    return BasicGraphicsUtils.getPreferredButtonSize(this, getIconTextGap());
  }

  public Insets getInsets() {
    if (getModel().isPressed())
      return smPressedInsets;
    return smInsets;
  }
}
