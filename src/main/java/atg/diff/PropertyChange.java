/*
 * Pairs a Change with a property name and applies it to a mutable repository item.
 */
package atg.diff;

import atg.repository.MutableRepositoryItem;

/** A change of one property of a repository item. */
public class PropertyChange
{
  Change mChange;
  String mPropertyName;

  public PropertyChange(Change pChange, String pPropertyName) {
    mChange = pChange;
    mPropertyName = pPropertyName;
  }

  public Change getChange() {
    return mChange;
  }

  public String getPropertyName() {
    return mPropertyName;
  }

  /** Sets the property of the item to its value after the change. */
  public void apply(MutableRepositoryItem pItem) {
    // Reads the current value, passes it through the change and writes the result back, so map
    // changes start from the item's current map.
    pItem.setPropertyValue(mPropertyName, mChange.apply(pItem.getPropertyValue(mPropertyName)));
  }

  public String toString() {
    return mPropertyName + ": " + mChange;
  }
}
