/*
 * Applies a nested Change to the value of one map key, in a copy of the map.
 */
package atg.diff;

import java.util.Map;

/** Changes the value of one entry of a map. */
public class MapEntryChange extends Change
{
  Change mChange;
  Object mKey;

  /**
   * @param pChange the change of the entry's value
   * @param pKey the key of the entry
   */
  public MapEntryChange(Change pChange, Object pKey) {
    mChange = pChange;
    mKey = pKey;
  }

  public Change getChange() {
    return mChange;
  }

  public Object getKey() {
    return mKey;
  }

  /** @return the map (a changed copy of it) with the entry's value changed */
  public Object apply(Object pValue) {
    Map<Object, Object> map = MapChangeList.copy(pValue);
    // An absent key gives the nested change null and then adds the key; e.g. Replacement(null, 2)
    // on key a of {} yields {a=2}.
    map.put(mKey, mChange.apply(map.get(mKey)));
    return map;
  }

  public String toString() {
    return "MapEntryChange[" + mKey + ": " + mChange + "]";
  }
}
