/*
 * Keeps in memory, per config absolute name and content id, the change generation the next
 * incremental run indexes. Entries start at 0, and each advance adds 1. All access is synchronized
 * on the instance.
 */
package atg.repository.search.indexing;

import java.util.HashMap;
import java.util.Map;

/**
 * The indexing state of output configs: the generation of changes the next
 * incremental run of a config (and content id) indexes. A run that commits
 * moves the config on to the next generation.
 */
public class ConfigStatePersister
{
  /**
   * Holds only the generations that have been advanced; a missing key means generation 0.
   */
  private final Map<String, Integer> mGenerations = new HashMap<String, Integer>();

  /**
   * Joins name and content id with "|"; a null content id becomes the text "null" by string
   * concatenation.
   */
  private static String key(IndexingOutputConfig pConfig, String pContentId)
  {
    return pConfig.getAbsoluteName() + "|" + pContentId;
  }

  /** @return the generation the next incremental run of pConfig indexes */
  public synchronized int getGenerationForIncremental(IndexingOutputConfig pConfig, String pContentId)
  {
    Integer generation = mGenerations.get(key(pConfig, pContentId));
    return (generation == null) ? 0 : generation.intValue();
  }

  /** Moves pConfig on to the next generation; @return the new generation */
  public synchronized int advanceGeneration(IndexingOutputConfig pConfig, String pContentId)
  {
    // Calls the synchronized getter under the same lock, so the read and the put are atomic
    // together; the first advance stores 1.
    int next = getGenerationForIncremental(pConfig, pContentId) + 1;
    mGenerations.put(key(pConfig, pContentId), Integer.valueOf(next));
    return next;
  }
}
