/*
 * Carries a serializable record of which cached items of one repository are stale, keyed by item
 * descriptor name with a set of ids each; setters fill it, and toString and dumpEvents render it
 * for logging.
 */
package atg.adapter.gsa;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Names the items of one repository whose cached copies are out of date: item descriptor name
 * to ids.
 */
public class SelectiveCacheInvalidationEvent implements Serializable
{
  String mRepositoryPath;
  /**
   * Null until set, in which case toString prints null.
   */
  Map<String, Set<String>> mItemDescriptorToIdsMap;

  public SelectiveCacheInvalidationEvent() {
  }

  /** The nucleus path of the repository. */
  public String getRepositoryPath() {
    return mRepositoryPath;
  }

  public void setRepositoryPath(String pRepositoryPath) {
    mRepositoryPath = pRepositoryPath;
  }

  public Map<String, Set<String>> getItemDescriptorToIdsMap() {
    return mItemDescriptorToIdsMap;
  }

  public void setItemDescriptorToIdsMap(Map<String, Set<String>> pItemDescriptorToIdsMap) {
    mItemDescriptorToIdsMap = pItemDescriptorToIdsMap;
  }

  public String toString() {
    return "SelectiveCacheInvalidationEvent[repository=" + mRepositoryPath + " items=" + mItemDescriptorToIdsMap + "]";
  }

  /** Returns the events one a line, for logs. */
  public static String dumpEvents(SelectiveCacheInvalidationEvent[] pEvents) {
    StringBuilder sb = new StringBuilder();
    // A null array yields an empty string; otherwise each event, null entries included, takes one
    // line.
    if (pEvents != null)
      for (SelectiveCacheInvalidationEvent e : pEvents)
        sb.append(e).append('\n');
    return sb.toString();
  }
}
