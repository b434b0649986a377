/*
 * Adds to the raw grant map the list of every existing site and group, so it can answer both
 * per-site questions and whether the user reaches all sites or all groups. Site answers are
 * recomputed from the grants by rank on each call; group answers come from the one level stored
 * per group. The all-sites and all-groups checks only see what addKnownSite and addKnownSiteGroup
 * recorded.
 */
package atg.multisite.access;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The site access of one user summed up: the sites and site groups the user
 * can see only, or see and change, and whether that is all of them.
 */
public class UserSiteAccessInformation extends SiteAccessInformation
{
  /**
   * Every existing site, granted or not; only the all-sites checks read it.
   */
  private final Set<String> mAllSiteIds = new HashSet<String>();
  /**
   * Holds only groups with a non-null level, so a known group missing here counts as no access.
   */
  private final Map<String, String> mSiteGroupLevels = new HashMap<String, String>();
  private final Set<String> mAllSiteGroupIds = new HashSet<String>();

  public UserSiteAccessInformation(String pUserId)
  {
    super(pUserId);
  }

  /** Records a site that exists, so that the "all sites" questions know it. */
  public void addKnownSite(String pSiteId) { mAllSiteIds.add(pSiteId); }

  /** Records a site group that exists with the user's level for it (null for none). */
  public void addKnownSiteGroup(String pSiteGroupId, String pAccessLevel)
  {
    mAllSiteGroupIds.add(pSiteGroupId);
    if (pAccessLevel != null)
      mSiteGroupLevels.put(pSiteGroupId, pAccessLevel);
  }

  /** @return the effective level of the user for a site */
  public String getAccessLevel(String pSiteId)
  {
    SiteAccessEntries entries = getSiteAccessMap().getSiteEntries(pSiteId);
    // A site without any grant reads as none.
    return (entries == null) ? SiteAccess.ACCESS_NONE : entries.getEffectiveAccessLevel();
  }

  private Set<String> sitesAt(String pLevel)
  {
    Set<String> sites = new HashSet<String>();
    for (String siteId : getSiteAccessMap().getKeys()) {
      // Compares the effective level, so a site with both read-only and full grants is listed only
      // among the full sites.
      if (pLevel.equals(getAccessLevel(siteId)))
        sites.add(siteId);
    }
    return sites;
  }

  private Set<String> groupsAt(String pLevel)
  {
    Set<String> groups = new HashSet<String>();
    for (Map.Entry<String, String> entry : mSiteGroupLevels.entrySet()) {
      if (pLevel.equals(entry.getValue()))
        groups.add(entry.getKey());
    }
    return groups;
  }

  public Set<String> getAllFullAccessSites() { return sitesAt(SiteAccess.ACCESS_FULL); }

  public Set<String> getAllReadOnlyAccessSites() { return sitesAt(SiteAccess.ACCESS_READ_ONLY); }

  public Set<String> getReadOnlyAndFullAccessSites()
  {
    // sitesAt builds a new set on each call, so adding the read-only sites to it changes no stored
    // state.
    Set<String> sites = getAllFullAccessSites();
    sites.addAll(getAllReadOnlyAccessSites());
    return sites;
  }

  public boolean isFullAccessSite(String pSiteId) { return SiteAccess.ACCESS_FULL.equals(getAccessLevel(pSiteId)); }

  public boolean isReadOnlyAccessSite(String pSiteId) { return SiteAccess.ACCESS_READ_ONLY.equals(getAccessLevel(pSiteId)); }

  public boolean isSiteVisible(String pSiteId) { return SiteAccess.rank(getAccessLevel(pSiteId)) > 0; }

  public boolean areAllSitesVisible()
  {
    // With no known sites the answer is true. Example: known sites A and B with grants only for A
    // gives B the level none and returns false.
    for (String siteId : mAllSiteIds) {
      if (!isSiteVisible(siteId))
        return false;
    }
    return true;
  }

  public boolean areAllSitesFullAccess()
  {
    for (String siteId : mAllSiteIds) {
      if (!isFullAccessSite(siteId))
        return false;
    }
    return true;
  }

  public Set<String> getAllFullAccessSiteGroups() { return groupsAt(SiteAccess.ACCESS_FULL); }

  public Set<String> getAllReadOnlySiteGroups() { return groupsAt(SiteAccess.ACCESS_READ_ONLY); }

  public boolean areAllSiteGroupsVisible()
  {
    for (String groupId : mAllSiteGroupIds) {
      // A group recorded with null is looked up as null, which ranks 0 and makes the answer false.
      // With no known groups the answer is true.
      if (SiteAccess.rank(mSiteGroupLevels.get(groupId)) == 0)
        return false;
    }
    return true;
  }

  public boolean areAllSiteGroupsFullAccess()
  {
    for (String groupId : mAllSiteGroupIds) {
      // A read-only group, or one recorded without a level, fails this check.
      if (!SiteAccess.ACCESS_FULL.equals(mSiteGroupLevels.get(groupId)))
        return false;
    }
    return true;
  }
}
