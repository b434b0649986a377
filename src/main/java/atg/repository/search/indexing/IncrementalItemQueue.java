/*
 * Queues changed top-item ids in memory under a key built from config path, content id and
 * generation, so changes for the generation being indexed stay apart from later ones. Each bucket
 * keeps an id once, in first-queued order. Taking a bucket removes it, and an uncommitted run can
 * put its ids back. All methods are synchronized on the instance.
 */
package atg.repository.search.indexing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The ids of the top items changed since an output config was last indexed,
 * kept per config path, content id and generation: changes queued while a
 * generation is indexed belong to the next one.
 */
public class IncrementalItemQueue
{
  /**
   * Buckets are created on the first change and removed only by takeChanges.
   */
  private final Map<String, Set<String>> mChanges = new HashMap<String, Set<String>>();

  /**
   * For example, path /a, content c and generation 2 give the key "/a|c|2".
   */
  private static String key(String pConfigPath, String pContentId, int pGeneration)
  {
    return pConfigPath + "|" + pContentId + "|" + pGeneration;
  }

  /** Queues the item pId as changed for pGeneration of the config. */
  public synchronized void addChange(String pConfigPath, String pContentId, int pGeneration, String pId)
  {
    String key = key(pConfigPath, pContentId, pGeneration);
    Set<String> ids = mChanges.get(key);
    // The bucket is a LinkedHashSet, so adding a, b, a again leaves [a, b].
    if (ids == null) {
      ids = new LinkedHashSet<String>();
      mChanges.put(key, ids);
    }
    ids.add(pId);
  }

  /** @return the ids queued for pGeneration of the config, taken off the queue */
  public synchronized List<String> takeChanges(String pConfigPath, String pContentId, int pGeneration)
  {
    // Removes the whole bucket, so a second call for the same key returns an empty list.
    Set<String> ids = mChanges.remove(key(pConfigPath, pContentId, pGeneration));
    return (ids == null) ? new ArrayList<String>() : new ArrayList<String>(ids);
  }

  /** Puts pIds back on the queue of pGeneration (after a run that did not commit). */
  public synchronized void restoreChanges(String pConfigPath, String pContentId, int pGeneration, List<String> pIds)
  {
    // Ids re-queued since the take keep their place, and restored ids are added after them.
    for (String id : pIds)
      addChange(pConfigPath, pContentId, pGeneration, id);
  }

  /** @return the number of ids queued for pGeneration of the config */
  public synchronized int getNumChangesForConfigAndGeneration(String pConfigPath, String pContentId, int pGeneration)
    throws IndexingException
  {
    // Reads the bucket without removing it; an absent bucket counts as 0.
    Set<String> ids = mChanges.get(key(pConfigPath, pContentId, pGeneration));
    return (ids == null) ? 0 : ids.size();
  }
}
