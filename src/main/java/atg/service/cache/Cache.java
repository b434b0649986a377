/*
 * A read-through cache with no size limit or expiry. get first looks in a concurrent map. On a
 * miss it asks the CacheAdapter and keeps any non-null value it returns until remove or flush is
 * called.
 */
package atg.service.cache;

import atg.nucleus.GenericService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of values by key. A value missing from the cache is loaded through the cache
 * adapter, when one is set, and kept until removed or flushed.
 */
public class Cache extends GenericService
{
  private final Map<Object, Object> mEntries = new ConcurrentHashMap<Object, Object>();

  private CacheAdapter mCacheAdapter;
  public CacheAdapter getCacheAdapter() { return mCacheAdapter; }
  public void setCacheAdapter(CacheAdapter pCacheAdapter) { mCacheAdapter = pCacheAdapter; }

  /** The value of the key, loaded through the adapter if it is not cached; null if none. */
  public Object get(Object pKey) throws Exception {
    Object value = mEntries.get(pKey);
    // Without an adapter, a miss simply returns null. Two threads that miss the same key can both
    // call the adapter, and the later put wins.
    if (value == null && mCacheAdapter != null) {
      value = mCacheAdapter.getCacheElement(pKey);
      // ConcurrentHashMap refuses null values, so a null result is not stored and the adapter is
      // asked again next time.
      if (value != null)
        mEntries.put(pKey, value);
    }
    return value;
  }

  public Object remove(Object pKey) {
    return mEntries.remove(pKey);
  }

  public void flush() {
    mEntries.clear();
  }
}
