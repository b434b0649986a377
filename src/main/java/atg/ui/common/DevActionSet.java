/*
 * Holds the DevActions of one window, keyed by resource key, and turns a resource string into a
 * tree of menu Items. mergeHierarchy reads the layout named by mMenuKey and splits it into menus
 * at ';' and into items at white space. It looks each key up in the set and then in the resolver,
 * and merges the result into a shared ItemList. Actions must be added and the resolver set before
 * merging, since every lookup happens then.
 */
package atg.ui.common;

import atg.ui.common.menu.Item;
import atg.ui.common.menu.ItemList;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The actions of one window or tool, and where they go in its menus. The
 * menu layout is the resource string named by the set's menu key: menus
 * separated by ';', each "menuKey: itemKey itemKey - itemKey" ('-' is a
 * separator). Keys name DevActions of the set (or of its resolver); a menu
 * key is shown with the resource text of the key. A MenuFactory merges the
 * layouts of its sets into one menu bar.
 */
public class DevActionSet
{
  String mName;
  String mMenuKey;
  /**
   * Maps keys to DevActions; a second action with the same key replaces the first.
   */
  Map mActions = new HashMap();
  DevActionResolver mResolver;
  MenuFactory mMenuFactory;

  public DevActionSet(String pName, String pMenuKey)
  {
    mName = pName;
    mMenuKey = pMenuKey;
  }

  public String getName()
  {
    return mName;
  }

  public void addAction(DevAction pAction)
  {
    mActions.put(pAction.getKey(), pAction);
  }

  /** The action of pKey in this set, or null */
  public DevAction getAction(String pKey)
  {
    return (DevAction) mActions.get(pKey);
  }

  public DevActionResolver getResolver()
  {
    return mResolver;
  }

  public void setResolver(DevActionResolver pResolver)
  {
    mResolver = pResolver;
  }

  public void setMenuFactory(MenuFactory pMenuFactory)
  {
    mMenuFactory = pMenuFactory;
  }

  /** The menu layout of this set, as defined in the resources */
  protected String getMenuDefinition()
  {
    return (mMenuKey == null) ? null : DevApp.getOptionalResourceString(mMenuKey);
  }

  DevAction findAction(String pKey)
  {
    DevAction action = getAction(pKey);
    // The resolver is asked only when the set lacks the key, so the set's own actions take
    // precedence.
    if (action == null && mResolver != null)
      action = mResolver.resolveDevActionForKey(pKey);
    return action;
  }

  /**
   * Merge the menus of this set into pRoot. Keys without an action are left
   * out.
   * @return false if the set has no menu layout
   */
  public boolean mergeHierarchy(ItemList pRoot)
  {
    String definition = getMenuDefinition();
    if (definition == null) {
      System.err.println("DevActionSet " + mName + ": no menu layout " + mMenuKey);
      return false;
    }
    ItemList menus = new ItemList();
    // Example: "file: open save - exit; edit: copy" gives a menu file with open, save, a separator
    // and exit, and a menu edit with copy.
    StringTokenizer menuTokens = new StringTokenizer(definition, ";");
    while (menuTokens.hasMoreTokens()) {
      String menu = menuTokens.nextToken().trim();
      int colon = menu.indexOf(':');
      // A segment without a colon, e.g. the blank piece after a trailing "; ", is skipped rather
      // than failing.
      if (colon < 0)
        continue;
      final String menuKey = menu.substring(0, colon).trim();
      ItemList items = new ItemList();
      StringTokenizer itemTokens = new StringTokenizer(menu.substring(colon + 1));
      while (itemTokens.hasMoreTokens()) {
        String key = itemTokens.nextToken();
        // '-' adds an argument-less Item as the separator, even where it would come first or last.
        if (key.equals(Item.SEPARATOR)) {
          items.addItem(new Item());
          continue;
        }
        DevAction action = findAction(key);
        // Keys with no action are dropped without notice, so a misspelt key in the resources only
        // makes its item disappear.
        if (action != null)
          items.addItem(new Item(action, null));
      }
      DevAction menuAction = findAction(menuKey);
      // A menu key with no action of its own gets a placeholder that does nothing, so the menu
      // title still comes from the resource text of the key, or the key itself.
      if (menuAction == null) {
        menuAction = new DevAction(menuKey) {
            public void actionPerformed(java.awt.event.ActionEvent pEvent) { }
          };
      }
      // The menu is added even when none of its item keys resolved.
      menus.addItem(new Item(menuAction, items));
    }
    // Merging rather than appending lets several sets contribute to one menu bar; how same-named
    // menus combine is decided by ItemList.merge.
    pRoot.merge(menus);
    return true;
  }
}
