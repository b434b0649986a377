/*
 * Shows context menus and runs default actions for the items of a component. install attaches one
 * mouse listener that asks the ObjectLocator for the item under the mouse. It then asks the
 * subclass for that item's actions on a popup trigger, or for its default action on a double
 * click. Nothing happens when no item is under the mouse.
 */
package atg.ui.common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Offers the actions that apply to an object of a tree or list: a popup
 * trigger on the object shows them in a menu, and a double click runs its
 * default action. A subclass gives the actions; the component it is added
 * to finds the object under the mouse.
 */
public abstract class PopupAdapter
{
  /** The actions for pObject, or null for none */
  public abstract Action[] getActions(Object pObject);

  /** The action a double click on pObject runs, or null for none */
  public Action getDefaultAction(Object pObject)
  {
    return null;
  }

  /** Finds the object under the mouse in a component */
  public interface ObjectLocator
  {
    Object getObjectAt(MouseEvent pEvent);
  }

  /**
   * Listens to pComponent's mouse, showing this adapter's actions for the
   * object pLocator finds.
   */
  public void install(final Component pComponent, final ObjectLocator pLocator)
  {
    pComponent.addMouseListener(new MouseAdapter() {
        // Both press and release are checked because platforms differ in which of them is the
        // popup trigger.
        public void mousePressed(MouseEvent e) { maybePopup(e); }
        public void mouseReleased(MouseEvent e) { maybePopup(e); }
        public void mouseClicked(MouseEvent e) {
          // Only a double click that isn't itself a popup trigger runs the default action, and
          // only if that action is enabled.
          if (e.getClickCount() != 2 || e.isPopupTrigger())
            return;
          Object object = pLocator.getObjectAt(e);
          Action action = (object != null) ? getDefaultAction(object) : null;
          if (action != null && action.isEnabled())
            action.actionPerformed(new ActionEvent(pComponent, ActionEvent.ACTION_PERFORMED,
                                                   (String) action.getValue(Action.ACTION_COMMAND_KEY)));
        }
        void maybePopup(MouseEvent e) {
          if (!e.isPopupTrigger())
            return;
          Object object = pLocator.getObjectAt(e);
          Action[] actions = (object != null) ? getActions(object) : null;
          if (actions == null || actions.length == 0)
            return;
          JPopupMenu menu = new JPopupMenu();
          for (int i = 0; i < actions.length; i++) {
            // A null entry in the array becomes a separator.
            if (actions[i] == null)
              menu.addSeparator();
            else
              menu.add(actions[i]);
          }
          // The menu opens at the mouse position, in the component's coordinates.
          menu.show(pComponent, e.getX(), e.getY());
        }
      });
  }
}
