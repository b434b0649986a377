/*
 * Holds one menu entry as a key, an action and an optional list of sub-items: a null action marks
 * a separator, and non-null sub-items mark a menu. ItemList finds and merges items by the key
 * taken from the action.
 */
package atg.ui.common.menu;

import atg.ui.common.DevAction;

/**
 * An entry of a menu hierarchy: an action, a menu holding more items, or a
 * separator. Items are known by the key of their action.
 */
public class Item
{
  /** Whether MenuFactory prints the hierarchies it merges */
  public static boolean sDebug = false;

  /** The key of separator items */
  public static final String SEPARATOR = "-";

  String mKey;
  DevAction mAction;
  ItemList mSubItems;

  /** A separator */
  public Item()
  {
    mKey = SEPARATOR;
  }

  /** An action item, or a menu if pSubItems is not null */
  public Item(DevAction pAction, ItemList pSubItems)
  {
    // pAction must not be null, since its key is read first.
    mKey = pAction.getKey();
    mAction = pAction;
    mSubItems = pSubItems;
  }

  public String getKey()
  {
    return mKey;
  }

  public DevAction getAction()
  {
    return mAction;
  }

  public ItemList getSubItems()
  {
    return mSubItems;
  }

  public boolean isSeparator()
  {
    return mAction == null;
  }

  public boolean isMenu()
  {
    return mSubItems != null;
  }

  public String toString()
  {
    return mKey;
  }
}
