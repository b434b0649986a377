/*
 * Keeps two concurrent indexes over the same entry objects. put builds one entry from a repository
 * id, a dimension value id, a URL and ancestor ids, appends it to the list for the repository id
 * and files it under its dimension value id. get and getCachedObjectForDimval read those indexes,
 * getNumCacheEntries counts the second, and printCache walks the first.
 */
package atg.commerce.endeca.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The dimension values of one application, looked up by the repository id of the item
 * (a category) they stand for, or by their own dimension value id. One repository id can
 * have several dimension values, one for each ancestor path of the item.
 */
public class DimensionValueCache {

  /**
   * Lists are synchronized because puts for the same repository id may run at once.
   */
  private final Map<String, List<DimensionValueCacheObject>> mByRepositoryId =
    new ConcurrentHashMap<String, List<DimensionValueCacheObject>>();
  private final Map<String, DimensionValueCacheObject> mByDimvalId = new ConcurrentHashMap<String, DimensionValueCacheObject>();

  /** Adds the dimension value of a repository item, with its URL and ancestor ids. */
  public DimensionValueCacheObject put(String pRepositoryId, String pDimvalId, String pUrl, List<String> pAncestorRepositoryIds) {
    DimensionValueCacheObject entry = new DimensionValueCacheObject(pRepositoryId, pDimvalId);
    entry.setURL(pUrl);
    entry.setAncestorRepositoryIds(pAncestorRepositoryIds);
    // computeIfAbsent on a ConcurrentHashMap creates the list atomically, so two puts for a new id
    // share one list instead of one replacing the other.
    mByRepositoryId.computeIfAbsent(pRepositoryId, k -> Collections.synchronizedList(new ArrayList<DimensionValueCacheObject>()))
      .add(entry);
    // A repeated dimension value id replaces the older entry here while the repository-id list
    // keeps both, so getNumCacheEntries can be smaller than the number of lines printCache writes.
    mByDimvalId.put(pDimvalId, entry);
    return entry;
  }

  /** @return the dimension values of the repository item, or null if the cache has none */
  public List<DimensionValueCacheObject> get(String pRepositoryId) {
    return (pRepositoryId == null) ? null : mByRepositoryId.get(pRepositoryId);
  }

  /** @return the entry of the dimension value id, or null */
  public DimensionValueCacheObject getCachedObjectForDimval(String pDimvalId) {
    return (pDimvalId == null) ? null : mByDimvalId.get(pDimvalId);
  }

  /** @return how many dimension values the cache holds */
  public int getNumCacheEntries() {
    return mByDimvalId.size();
  }

  /** @return the entries, one a line */
  public String printCache() {
    StringBuilder sb = new StringBuilder();
    for (List<DimensionValueCacheObject> entries : mByRepositoryId.values()) {
      // Iterating a synchronized list needs a lock on the list itself, or a concurrent put could
      // throw ConcurrentModificationException.
      synchronized (entries) {
        for (DimensionValueCacheObject entry : entries)
          sb.append(entry).append(System.getProperty("line.separator"));
      }
    }
    return sb.toString();
  }
}
