/*
 * A mutable holder that callers fill in place; populateSiteIndexInfo adds ids and sets the
 * multisite flag.
 */
package atg.search.multisite;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The sites an indexing run covers: whether the index is per site, and the ids
 * of the sites.
 */
public class SiteIndexInfo implements Serializable {

  private boolean mMultisite;
  /**
   * Keeps ids in insertion order and drops duplicates; adding ids here directly does not update
   * the multisite flag.
   */
  private final Set<String> mSiteIDs = new LinkedHashSet<String>();

  public boolean isMultisite() {
    return mMultisite;
  }

  public void setMultisite(boolean pMultisite) {
    mMultisite = pMultisite;
  }

  /** @return the site ids; the set can be added to */
  public Set<String> getSiteIDs() {
    return mSiteIDs;
  }

  public String toString() {
    return "SiteIndexInfo[multisite=" + mMultisite + ", sites=" + mSiteIDs + "]";
  }
}
