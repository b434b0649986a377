/*
 * Removes one key from a copy of a map; the stored value is only returned by getValue() and plays
 * no part in apply().
 */
package atg.diff;

import java.util.Map;

/** Removes an entry from a map. */
public class MapEntryDeletion extends Change
{
  Object mKey;
  Object mValue;

  /**
   * @param pKey the key of the entry removed
   * @param pValue the value the entry had
   */
  public MapEntryDeletion(Object pKey, Object pValue) {
    mKey = pKey;
    mValue = pValue;
  }

  public Object getKey() {
    return mKey;
  }

  public Object getValue() {
    return mValue;
  }

  /** @return the map (a changed copy of it) without the entry */
  public Object apply(Object pValue) {
    Map<Object, Object> map = MapChangeList.copy(pValue);
    // Removing an absent key leaves the copy equal to the input.
    map.remove(mKey);
    return map;
  }

  public String toString() {
    return "MapEntryDeletion[" + mKey + "]";
  }
}
