/*
 * Ties a MenuContainer's list of entries to a JMenu: each added child also puts its widget into
 * the JMenu, so the Swing menu mirrors the tree.
 */
package atg.ui.hub;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A submenu of the hub menu, shown as a <code>JMenu</code> whose items are its entries.
 */
class Menu extends MenuContainer {

  JMenu mWidget;

  public Menu(String pLabel) {
    super(pLabel);
    mWidget = new JMenu(pLabel);
  }

  public void addMenuComponent(MenuComponent pMenuComponent) {
    super.addMenuComponent(pMenuComponent);
    // A child Menu nests as a submenu and a MenuItem as its JMenuItem; any other entry stays in
    // the list only.
    if (pMenuComponent instanceof Menu)
      mWidget.add(((Menu) pMenuComponent).mWidget);
    else if (pMenuComponent instanceof MenuItem)
      mWidget.add(((MenuItem) pMenuComponent).getMenuWidget());
  }

  /** The popup that shows the entries of this menu */
  public Component getMenuWidget() {
    return mWidget.getPopupMenu();
  }

  public JMenu getMenu() {
    return mWidget;
  }

  /** The item of this menu that is armed (under the mouse or keyboard), or null */
  public MenuItem getCurrentMenuItem() {
    // Only direct MenuItem children are checked, and the first armed one in order of adding wins.
    for (MenuComponent component : mMenuComponents) {
      if (component instanceof MenuItem) {
        JMenuItem widget = ((MenuItem) component).getMenuWidget();
        if (widget.isArmed())
          return (MenuItem) component;
      }
    }
    return null;
  }
}
