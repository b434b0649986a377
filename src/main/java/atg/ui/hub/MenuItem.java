/*
 * Wraps an action as a leaf of the hub menu; its label comes from the action and its JMenuItem is
 * made when first needed.
 */
package atg.ui.hub;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A leaf of the hub menu: performs its action (a <code>NavigationAction</code> selects a task).
 */
class MenuItem extends MenuComponent {

  Action mAction;
  JMenuItem mWidget;

  public MenuItem(Action pAction) {
    // Read once: later NAME changes show in the JMenuItem but not in getLabel.
    super((String) pAction.getValue(Action.NAME));
    mAction = pAction;
  }

  public Action getAction() {
    return mAction;
  }

  /** The widget showing this item, made on first use */
  public JMenuItem getMenuWidget() {
    if (mWidget == null)
      mWidget = new JMenuItem(mAction);
    return mWidget;
  }
}
