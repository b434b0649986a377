/*
 * Keeps one level of a menu as an ordered list of Items, each menu owning a nested ItemList. merge
 * folds another list in by key, recursing into menus both lists hold, and buildSubItems then walks
 * the result to drive a MenuBuilder, skipping filtered items and collapsing separators.
 */
package atg.ui.common.menu;

import atg.ui.common.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one menu level, in order. Lists merge: a menu already present
 * takes the items of the merged menu of the same key, other items are added
 * at the end.
 */
public class ItemList
{
  List mItems = new ArrayList();

  public int size()
  {
    return mItems.size();
  }

  public Item getItem(int pIndex)
  {
    return (Item) mItems.get(pIndex);
  }

  /** The item of key pKey (no separator), or null */
  public Item findItem(String pKey)
  {
    for (int i = 0; i < mItems.size(); i++) {
      Item item = getItem(i);
      if (!item.isSeparator() && pKey.equals(item.getKey()))
        return item;
    }
    return null;
  }

  /** The items of the menu or item group of key pKey, or null */
  public ItemList getItem(String pKey)
  {
    Item item = findItem(pKey);
    // Null both when the key is absent and when it names an action item without sub-items.
    return (item == null) ? null : item.getSubItems();
  }

  /** The items of the item group of key pKey, or null */
  public ItemList getGroup(String pKey)
  {
    return getItem(pKey);
  }

  /** The items of this list; removing a key from it removes the item of that key */
  public java.util.Collection getItems()
  {
    // A live view: iteration yields the Items themselves, but remove takes a key, and a key no
    // item has removes nothing.
    return new java.util.AbstractCollection() {
        public java.util.Iterator iterator() { return mItems.iterator(); }
        public int size() { return mItems.size(); }
        public boolean remove(Object pKey) { return mItems.remove(findItem(String.valueOf(pKey))); }
      };
  }

  public void addItem(Item pItem)
  {
    mItems.add(pItem);
  }

  /** Merge the items of pOther into this list. */
  public void merge(ItemList pOther)
  {
    for (int i = 0; i < pOther.size(); i++) {
      Item item = pOther.getItem(i);
      // Example: merging [File{Close}, Edit] into [File{Open}] gives [File{Open, Close}, Edit].
      // Separators are always appended, and items are added by reference, so both lists then share
      // those Item objects and their sub-lists.
      Item mine = item.isSeparator() ? null : findItem(item.getKey());
      // When the keys match but either side is not a menu, the item already here stays and the
      // other is dropped.
      if (mine != null && mine.isMenu() && item.isMenu())
        mine.getSubItems().merge(item.getSubItems());
      else if (mine == null)
        addItem(item);
    }
  }

  /**
   * Build the items of this level under pParent with pBuilder, leaving out
   * those pFilter filters; separators at either end are dropped.
   */
  public void buildSubItems(Object pParent, MenuBuilder pBuilder, ItemFilter pFilter)
  {
    boolean pendingSeparator = false;
    boolean any = false;
    for (int i = 0; i < mItems.size(); i++) {
      Item item = getItem(i);
      if (item.isSeparator()) {
        // A separator only marks that one is due, and only after something was built; it is
        // emitted before the next kept item, so runs collapse to one and leading or trailing ones
        // vanish. Example: [sep, A, sep, sep, filtered B, sep] builds just A.
        pendingSeparator = any;
        continue;
      }
      if (pFilter != null && pFilter.filterItem(item))
        continue;
      if (pendingSeparator) {
        pBuilder.addMenuSeparator(pParent);
        pendingSeparator = false;
      }
      if (item.isMenu())
        item.getSubItems().buildSubItems(pBuilder.addMenu(pParent, item.getAction()), pBuilder, pFilter);
      else
        pBuilder.addMenuItem(pParent, item.getAction());
      any = true;
    }
  }

  /** Print the hierarchy to System.out */
  public void dump()
  {
    dump("");
  }

  void dump(String pIndent)
  {
    for (int i = 0; i < mItems.size(); i++) {
      Item item = getItem(i);
      System.out.println(pIndent + item.getKey());
      if (item.isMenu())
        item.getSubItems().dump(pIndent + "  ");
    }
  }
}
