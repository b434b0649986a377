/*
 * Keeps child entries in the order they were added and makes itself the parent of each.
 */
package atg.ui.hub;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the hub menu holding other entries.
 */
class MenuContainer extends MenuComponent {

  /**
   * getMenuComponents returns this list itself, not a copy.
   */
  List<MenuComponent> mMenuComponents = new ArrayList<MenuComponent>();

  MenuContainer() {
    this(null);
  }

  MenuContainer(String pLabel) {
    super(pLabel);
  }

  public void addMenuComponent(MenuComponent pMenuComponent) {
    pMenuComponent.mParent = this;
    mMenuComponents.add(pMenuComponent);
  }

  public List<MenuComponent> getMenuComponents() {
    return mMenuComponents;
  }
}
