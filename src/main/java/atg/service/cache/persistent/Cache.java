/*
 * A size-bounded map that evicts the least recently used entry and counts hits and misses. Values
 * and counters are only touched under the instance lock. CacheService makes one Cache per id.
 * invalidate clears the values and can keep the counters. The user data map is separate,
 * concurrent and never cleared by invalidate.
 */
package atg.service.cache.persistent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named cache of values by key, made by a CacheService. It keeps at most
 * maxEntries values and drops the least recently used one beyond that. Its user data
 * is a map where its users keep notes about what the values depend on.
 */
public class Cache {

  private final String mId;
  private final String mName;
  private final int mMaxEntries;
  private final Map<String, Object> mUserData = new ConcurrentHashMap<String, Object>();
  private final LinkedHashMap<Object, Object> mValues;
  private long mHits;
  private long mMisses;

  public Cache(String pId, String pName, int pMaxEntries) {
    mId = pId;
    mName = pName;
    mMaxEntries = pMaxEntries;
    // The third argument, true, selects access order: a get moves the entry to the end, so the
    // eldest entry is the least recently used.
    mValues = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
      protected boolean removeEldestEntry(Map.Entry<Object, Object> pEldest) {
        // A limit of 0 or less means no limit. With a limit of 2, putting a third key evicts
        // whichever of the first two was read or written least recently.
        return mMaxEntries > 0 && size() > mMaxEntries;
      }
    };
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  /** @return the value cached for the key, or null */
  public synchronized Object get(Object pKey) {
    Object value = mValues.get(pKey);
    // A null value means the key is absent, because put never stores null.
    if (value == null)
      mMisses++;
    else
      mHits++;
    return value;
  }

  /** Caches the value for the key; null removes the key. */
  public synchronized void put(Object pKey, Object pValue) {
    // Null removes the key, so get never finds a stored null.
    if (pValue == null)
      mValues.remove(pKey);
    else
      mValues.put(pKey, pValue);
  }

  /** @return notes kept with the cache by its users */
  public Map<String, Object> getUserData() {
    return mUserData;
  }

  /**
   * Drops every cached value.
   * @param pResetStatistics true to also reset the hit and miss counts
   */
  public synchronized void invalidate(boolean pResetStatistics) {
    mValues.clear();
    if (pResetStatistics) {
      mHits = 0;
      mMisses = 0;
    }
  }

  public synchronized int getSize() {
    return mValues.size();
  }

  public synchronized long getHits() {
    return mHits;
  }

  public synchronized long getMisses() {
    return mMisses;
  }
}
