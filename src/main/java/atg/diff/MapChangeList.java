/*
 * Applies a list of changes to a map value in order, each change working on a fresh LinkedHashMap
 * copy, so apply() leaves the map passed in untouched.
 */
package atg.diff;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Changes of the entries of a map (additions, deletions and changes), applied in order. */
public class MapChangeList extends Change
{
  List<Change> mChanges;

  public MapChangeList(List<Change> pChanges) {
    // A null list becomes empty, making apply() return just a copy; a given list is kept as is,
    // not copied.
    mChanges = (pChanges == null) ? new ArrayList<Change>() : pChanges;
  }

  public List<Change> getChanges() {
    return mChanges;
  }

  /** @return a copy of the map with every change applied; the map given stays as it is */
  public Object apply(Object pValue) {
    Object value = copy(pValue);
    for (Change change : mChanges)
      value = change.apply(value);
    return value;
  }

  /** @return a modifiable copy of a map value, empty for null */
  static Map<Object, Object> copy(Object pValue) {
    Map<Object, Object> map = new LinkedHashMap<Object, Object>();
    if (pValue != null)
      map.putAll((Map<?, ?>) pValue);
    return map;
  }

  public String toString() {
    return "MapChangeList" + mChanges;
  }
}
