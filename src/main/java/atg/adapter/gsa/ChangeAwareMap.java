/*
 * Tracks edits to an insertion-ordered map so a caller can tell whether a loaded map-valued
 * property needs storing: put, remove and clear set the flag, and clearChanged resets it after a
 * load or store.
 */
package atg.adapter.gsa;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The value of a map-valued item property: a map that remembers whether it was changed since
 * it was loaded.
 */
public class ChangeAwareMap extends LinkedHashMap<Object, Object>
{
  /**
   * Set by every overridden mutator and false when the map is constructed.
   */
  boolean mChanged;

  public ChangeAwareMap() {
  }

  public ChangeAwareMap(Map<?, ?> pValues) {
    super(pValues);
  }

  /** True when an entry was put or removed since the map was made. */
  public boolean isChanged() {
    return mChanged;
  }

  public Object put(Object pKey, Object pValue) {
    mChanged = true;
    return super.put(pKey, pValue);
  }

  public Object remove(Object pKey) {
    mChanged = true;
    return super.remove(pKey);
  }

  public void clear() {
    mChanged = true;
    super.clear();
  }

  /** Marks the map unchanged (after it was loaded or stored). */
  void clearChanged() {
    mChanged = false;
  }
}
