/*
 * Puts one key and value into a copy of a map.
 */
package atg.diff;

import java.util.Map;

/** Adds an entry to a map. */
public class MapEntryAddition extends Change
{
  Object mKey;
  Object mValue;

  public MapEntryAddition(Object pKey, Object pValue) {
    mKey = pKey;
    mValue = pValue;
  }

  public Object getKey() {
    return mKey;
  }

  public Object getValue() {
    return mValue;
  }

  /** @return the map (a changed copy of it) with the entry added */
  public Object apply(Object pValue) {
    Map<Object, Object> map = MapChangeList.copy(pValue);
    // An existing entry for the key is overwritten, so this also acts as a replace.
    map.put(mKey, mValue);
    return map;
  }

  public String toString() {
    return "MapEntryAddition[" + mKey + "=" + mValue + "]";
  }
}
