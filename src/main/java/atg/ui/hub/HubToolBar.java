/*
 * Makes the hub's tool bars: a JToolBar that can't float, where addDevButton appends a
 * ToolBarButton for an action plus a gap of BUTTON_SEPARATOR_SIZE pixels. It also registers a
 * listener on the action, so later changes to the action reach the button.
 */
package atg.ui.hub;

import atg.ui.common.DevButton;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JToolBar;

/**
 * Tool bar of the hub: one <code>ToolBarButton</code> per action, kept in step with it.
 */
class HubToolBar extends JToolBar {

  /** Pixels between groups of buttons */
  static final int BUTTON_SEPARATOR_SIZE = 4;

  public HubToolBar() {
    setFloatable(false);
  }

  /** Adds a button for pAction, followed by a gap, and returns it. */
  public DevButton addDevButton(Action pAction) {
    ToolBarButton button = new ToolBarButton(pAction);
    add(button);
    add(Box.createHorizontalStrut(BUTTON_SEPARATOR_SIZE));
    // The listener stays registered on pAction, which therefore keeps a reference to the button
    // for as long as the action lives.
    createActionChangeListener(button, pAction);
    return button;
  }

  /**
   * Keeps pButton's enabled state, text and icons in step with the later changes of pAction.
   */
  protected PropertyChangeListener createActionChangeListener(final AbstractButton pButton,
                                                              Action pAction) {
    PropertyChangeListener listener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent pEvent) {
          String name = pEvent.getPropertyName();
          // "enabled" carries a Boolean and NAME sets the text. SMALL_ICON or the "Icon" key,
          // which ToolBarButton also reads, sets the icon, and "RolloverIcon" sets the rollover
          // icon; other properties are ignored.
          if ("enabled".equals(name))
            pButton.setEnabled(((Boolean) pEvent.getNewValue()).booleanValue());
          else if (Action.NAME.equals(name))
            pButton.setText((String) pEvent.getNewValue());
          else if (Action.SMALL_ICON.equals(name) || "Icon".equals(name))
            pButton.setIcon((Icon) pEvent.getNewValue());
          else if ("RolloverIcon".equals(name))
            pButton.setRolloverIcon((Icon) pEvent.getNewValue());
        }
      };
    pAction.addPropertyChangeListener(listener);
    return listener;
  }
}
