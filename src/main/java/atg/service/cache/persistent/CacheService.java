/*
 * Creates persistent Cache objects on demand and keeps them by id in a concurrent map, so every
 * caller asking for the same id shares one cache. A new cache takes its entry limit from the given
 * settings or, when they have none, from this service's maxEntries.
 */
package atg.service.cache.persistent;

import atg.nucleus.GenericService;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes and keeps the caches of a service, one per id.
 */
public class CacheService extends GenericService {

  private int mMaxEntries = 1000;
  private final Map<String, Cache> mCaches = new ConcurrentHashMap<String, Cache>();

  /** @return how many values each cache keeps at most; 0 or less for no limit */
  public int getMaxEntries() {
    return mMaxEntries;
  }

  public void setMaxEntries(int pMaxEntries) {
    mMaxEntries = pMaxEntries;
  }

  /**
   * @param pId the cache's id
   * @param pSettings settings for a new cache (maxEntries), or null for the service's
   * @param pName the cache's display name
   * @return the cache of the id, made if there is none yet
   */
  public Cache getOrCreateCache(String pId, Properties pSettings, String pName) {
    // computeIfAbsent builds the cache only for a new id; later calls get the existing cache, and
    // their settings and name are ignored.
    return mCaches.computeIfAbsent(pId, id -> {
      int max = mMaxEntries;
      if (pSettings != null && pSettings.getProperty("maxEntries") != null)
        max = Integer.parseInt(pSettings.getProperty("maxEntries").trim());
      return new Cache(id, pName, max);
    });
  }

  /** @return the cache of the id, or null */
  public Cache getCache(String pId) {
    return mCaches.get(pId);
  }

  /** Drops the values of every cache. */
  public void invalidateAll() {
    // Hit and miss counts are kept.
    for (Cache cache : mCaches.values())
      cache.invalidate(false);
  }
}
