package atg.adapter.gsa;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * The value of a map-valued item property: a map that remembers whether it was changed since
 * it was loaded.
 */
public class ChangeAwareMap extends LinkedHashMap<Object, Object>
{
  boolean mChanged;

  /** The size when the map was made or marked unchanged: removals through a view lower it */
  int mUnchangedSize;

  public ChangeAwareMap() {
  }

  public ChangeAwareMap(Map<?, ?> pValues) {
    super(pValues);
    mUnchangedSize = size();
  }

  /** True when an entry was put or removed since the map was made. */
  public boolean isChanged() {
    return mChanged || size() != mUnchangedSize;
  }

  public Object put(Object pKey, Object pValue) {
    mChanged = true;
    return super.put(pKey, pValue);
  }

  public void putAll(Map<?, ?> pValues) {
    mChanged = true;
    super.putAll(pValues);
  }

  public Object putIfAbsent(Object pKey, Object pValue) {
    mChanged = true;
    return super.putIfAbsent(pKey, pValue);
  }

  public Object replace(Object pKey, Object pValue) {
    mChanged = true;
    return super.replace(pKey, pValue);
  }

  public boolean replace(Object pKey, Object pOldValue, Object pNewValue) {
    mChanged = true;
    return super.replace(pKey, pOldValue, pNewValue);
  }

  public void replaceAll(BiFunction<? super Object, ? super Object, ?> pFunction) {
    mChanged = true;
    super.replaceAll(pFunction);
  }

  public Object merge(Object pKey, Object pValue, BiFunction<? super Object, ? super Object, ?> pFunction) {
    mChanged = true;
    return super.merge(pKey, pValue, pFunction);
  }

  public Object compute(Object pKey, BiFunction<? super Object, ? super Object, ?> pFunction) {
    mChanged = true;
    return super.compute(pKey, pFunction);
  }

  public Object computeIfAbsent(Object pKey, Function<? super Object, ?> pFunction) {
    mChanged = true;
    return super.computeIfAbsent(pKey, pFunction);
  }

  public Object computeIfPresent(Object pKey, BiFunction<? super Object, ? super Object, ?> pFunction) {
    mChanged = true;
    return super.computeIfPresent(pKey, pFunction);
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
    mUnchangedSize = size();
  }
}
