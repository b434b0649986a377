/*
 * Base of the hub menu tree: holds an entry's label and its parent, which
 * MenuContainer.addMenuComponent sets.
 */
package atg.ui.hub;

/**
 * An entry of the hub menu: a <code>MenuItem</code> or a <code>MenuContainer</code>.
 */
abstract class MenuComponent {

  /** The label shown for this entry */
  String mLabel;

  /** The container this entry was added to, or null */
  MenuContainer mParent;

  MenuComponent(String pLabel) {
    mLabel = pLabel;
  }

  public String getLabel() {
    return mLabel;
  }

  public MenuContainer getParent() {
    return mParent;
  }
}
