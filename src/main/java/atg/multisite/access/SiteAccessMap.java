/*
 * Indexes a user's grants by site id and creates the per-site holder on first use, so callers only
 * ever add grants.
 */
package atg.multisite.access;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The grants of access of one user, by site id. */
public class SiteAccessMap
{
  /**
   * LinkedHashMap keeps sites in first-grant order. getKeys hands out its live key set view, which
   * follows later additions.
   */
  private final Map<String, SiteAccessEntries> mEntries = new LinkedHashMap<String, SiteAccessEntries>();

  /** @return the ids of the sites that have grants */
  public Set<String> getKeys() { return mEntries.keySet(); }

  /** @return the grants to a site, or null if it has none */
  public SiteAccessEntries getSiteEntries(String pSiteId) { return mEntries.get(pSiteId); }

  /** Adds a grant to a site. */
  public void addSiteAccess(String pSiteId, SiteAccess pSiteAccess)
  {
    SiteAccessEntries entries = mEntries.get(pSiteId);
    if (entries == null) {
      entries = new SiteAccessEntries();
      mEntries.put(pSiteId, entries);
    }
    entries.getSiteAccessSet().add(pSiteAccess);
  }
}
