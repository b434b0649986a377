package atg.ui.common;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

/**
 * Items are kept in insertion order. Every change fires a list event so an attached JList
 * repaints.
 */
public class DefaultCheckBoxListModel extends AbstractListModel implements CheckBoxListModel {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DefaultCheckBoxListModel.java#2 $$Change: 768621 $";

  private ArrayList mItems;

  public DefaultCheckBoxListModel() {
    // Sets capacity only. The model starts empty.
    mItems = new ArrayList(7);
  }

  public DefaultCheckBoxListModel(int pInitialCapacity) {
    mItems = new ArrayList(pInitialCapacity);
  }

  /**
   * The array is copied into the list, but the items themselves are shared with the caller.
   */
  public DefaultCheckBoxListModel(CheckBoxListItem[] pItems) {
    mItems = new ArrayList(pItems.length);
    for (int i = 0; i < pItems.length; i++) {
      mItems.add(pItems[i]);
    }
  }

  /**
   * Appends the specified item to the end of this model.
   */
  public void add(CheckBoxListItem pNewItem) {
    // The size is read before adding, which gives the new item's index.
    int index = mItems.size();
    mItems.add(pNewItem);
    fireIntervalAdded(this, index, index);
  }

  /**
   * Appends an enabled, unchecked item with the given label to the end of
   * this model.
   */
  public void add(String pLabel) {
    add(new GenericCheckBoxListItem(pLabel));
  }

  /**
   * Appends an enabled item with the given initial check state and label to
   * the end of this model.
   */
  public void add(String pLabel, boolean pInitialState) {
    add(new GenericCheckBoxListItem(pLabel, pInitialState));
  }

  /**
   * Removes all of the items from this model (clearing the contents of the
   * associated JList, by extension.)
   */
  public void clear() {
    // The size is read before clearing so the removed range can be reported. An empty model fires
    // no event, since a range of 0 to -1 would be invalid.
    int oldSize = mItems.size();
    mItems.clear();
    if (oldSize > 0) {
      fireIntervalRemoved(this, 0, oldSize - 1);
    }
  }

  /**
   * Inserts the specified item at the specified position in this model.
   */
  public void insert(CheckBoxListItem pNewItem, int pIndex) {
    mItems.add(pIndex, pNewItem);
    // This is reported as an addition of the single index pIndex. Inserting at 2 into 5 items
    // reports 2 to 2.
    fireIntervalAdded(this, pIndex, pIndex);
  }

  /**
   * Inserts an enabled, unchecked item with the given label in this model at
   * the specified index.
   */
  public void insert(String pLabel, int pIndex) {
    insert(new GenericCheckBoxListItem(pLabel), pIndex);
  }

  /**
   * Inserts an enabled item with the given label in this model at the
   * specified index, with the given initial check state.
   */
  public void insert(String pLabel, boolean pInitialState, int pIndex) {
    insert(new GenericCheckBoxListItem(pLabel, pInitialState), pIndex);
  }

  /**
   * Removes the item at the specified position in this model.
   */
  public void remove(int pIndex) {
    mItems.remove(pIndex);
    // This is reported as a removal of the single index pIndex. Removing index 1 from 4 items
    // reports 1 to 1.
    fireIntervalRemoved(this, pIndex, pIndex);
  }

  //Abstract List Model methods
  public Object getElementAt(int pIndex) { return mItems.get(pIndex); }
  public int getSize() { return mItems.size(); }

  /**
   * Returns all of the checked items in a Set (sorted in ascending order.)
   */
  public Set getCheckedItems() {
    // The TreeSet needs the items to be mutually comparable. Checked items that compare equal
    // collapse into one entry.
    TreeSet checkedItems = new TreeSet();
    int len = mItems.size();
    CheckBoxListItem item;
    for (int i = 0; i < len; i++) {
      item = (CheckBoxListItem) mItems.get(i);
      if (item.isChecked()) {
        checkedItems.add(item);
      }
    }
    return checkedItems;
  }

  /**
   * Toggles the checked state of the specified item, if the item is enabled.
   */
  public void toggleChecked(int pIndex) {
    CheckBoxListItem item = (CheckBoxListItem) mItems.get(pIndex);
    // Disabled items stay as they are, and no event fires for them.
    if (item.isEnabled()) {
      item.toggleChecked();
      fireContentsChanged(this, pIndex, pIndex);
    }
  }


}
