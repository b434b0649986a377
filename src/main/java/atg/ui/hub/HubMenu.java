/*
 * Shows the hub's task menu as a column and finds what the user picked in it. Entries live in a
 * MenuComponent tree under mMenuRoot, and addRootMenuComponent puts an entry's widget on the bar.
 * getCurrentMenu maps Swing's selected menu path back to a Menu of that tree, which
 * performCurrentItem uses to run the armed item.
 */
package atg.ui.hub;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * The task menu of the hub: a vertical bar of root menus and items.
 */
public class HubMenu extends JMenuBar {

  MenuRoot mMenuRoot;

  public HubMenu() {
    // Stacks the entries top to bottom instead of in a row.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    mMenuRoot = new MenuRoot(this);
  }

  /** The root the tasks' menu entries are added to */
  MenuRoot getMenuRoot() {
    return mMenuRoot;
  }

  /** Shows pMenuComponent on the bar. */
  void addRootMenuComponent(MenuComponent pMenuComponent) {
    JComponent widget = null;
    if (pMenuComponent instanceof Menu)
      widget = ((Menu) pMenuComponent).getMenu();
    else if (pMenuComponent instanceof MenuItem)
      widget = ((MenuItem) pMenuComponent).getMenuWidget();
    if (widget != null) {
      // one row each, stacked from the top
      widget.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, widget.getPreferredSize().height));
      add(widget);
    }
    revalidate();
  }

  /** The innermost open menu of this bar, or null */
  Menu getCurrentMenu() {
    MenuElement [] path = MenuSelectionManager.defaultManager().getSelectedPath();
    // Returns null when no menu is open, or when the open path starts in another menu bar, such as
    // the frame's.
    if (path.length == 0 || path[0] != this)
      return null;
    // Walking back from the end of the path finds the innermost open menu first.
    for (int i = path.length - 1; i >= 0; i--) {
      Component component = path[i].getComponent();
      Menu menu = findMenu(mMenuRoot, component);
      if (menu != null)
        return menu;
    }
    return null;
  }

  private Menu findMenu(MenuContainer pContainer, Component pComponent) {
    for (MenuComponent child : pContainer.getMenuComponents()) {
      if (child instanceof Menu) {
        Menu menu = (Menu) child;
        // The selected path holds both the JMenu and its popup, so either one identifies the menu.
        if (menu.getMenu() == pComponent || menu.getMenuWidget() == pComponent)
          return menu;
        Menu found = findMenu(menu, pComponent);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** True when the mouse is over the armed item of the current menu */
  boolean isMouseInComponent() {
    Menu menu = getCurrentMenu();
    MenuItem item = (menu == null) ? null : menu.getCurrentMenuItem();
    if (item == null)
      return false;
    JComponent widget = item.getMenuWidget();
    Point mouse = widget.getMousePosition();
    return mouse != null;
  }

  /** Performs the action of the armed item of the current menu and closes the menus. */
  void performCurrentItem() {
    // The item is looked up before clearSelectedPath, since clearing empties the path
    // getCurrentMenu reads; the action then runs with the menus already closed.
    Menu menu = getCurrentMenu();
    MenuItem item = (menu == null) ? null : menu.getCurrentMenuItem();
    MenuSelectionManager.defaultManager().clearSelectedPath();
    if (item != null)
      item.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                       item.getLabel()));
  }
}
