/*
 * Holds the single menu item id named in the element, null until set.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;remove-menu-item&gt; element of a toolbar configuration.
 */
public class RemoveMenuItem {

  private String mMenuItemId;

  public String getMenuItemId() { return mMenuItemId; }
  public void setMenuItemId(String pMenuItemId) { mMenuItemId = pMenuItemId; }

}
