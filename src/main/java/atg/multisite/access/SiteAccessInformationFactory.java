/*
 * Builds a UserSiteAccessInformation for one profile in three passes: each site's default level,
 * then the profile's per-site levels, then per-group levels spread to every member site of the
 * group. All grants pile into one SiteAccessMap and each site's effective level is worked out
 * later by rank, so the order of the passes does not change the answer. Item types and property
 * names come from this service and from the SiteManager.
 */
package atg.multisite.access;

import atg.multisite.SiteManager;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.Collection;
import java.util.Map;

/**
 * Works out the site access of a user from the user's profile (the levels for
 * single sites and for site groups) and the sites' default levels. A user's
 * level for a site is the highest of these grants.
 */
public class SiteAccessInformationFactory extends GenericService
{
  private SiteManager mSiteManager;
  public SiteManager getSiteManager() { return mSiteManager; }
  public void setSiteManager(SiteManager pSiteManager) { mSiteManager = pSiteManager; }

  private Repository mProfileRepository;
  public Repository getProfileRepository() { return mProfileRepository; }
  public void setProfileRepository(Repository pProfileRepository) { mProfileRepository = pProfileRepository; }

  private String mProfileItemDescriptorName = "user";
  public String getProfileItemDescriptorName() { return mProfileItemDescriptorName; }
  public void setProfileItemDescriptorName(String pName) { mProfileItemDescriptorName = pName; }

  private String mSiteAccessLevelsPropertyName = "siteAccessLevels";
  public String getSiteAccessLevelsPropertyName() { return mSiteAccessLevelsPropertyName; }
  public void setSiteAccessLevelsPropertyName(String pName) { mSiteAccessLevelsPropertyName = pName; }

  private String mSiteGroupAccessLevelsPropertyName = "siteGroupAccessLevels";
  public String getSiteGroupAccessLevelsPropertyName() { return mSiteGroupAccessLevelsPropertyName; }
  public void setSiteGroupAccessLevelsPropertyName(String pName) { mSiteGroupAccessLevelsPropertyName = pName; }

  /**
   * @param pUserId the repository id of the user's profile
   * @return the user's site access
   * @throws SiteAccessException if the user or the sites cannot be read
   */
  public SiteAccessInformation retrieveSiteAccessInformation(String pUserId) throws SiteAccessException
  {
    // All three collaborators must be set before any lookup; a missing one is reported as a
    // SiteAccessException instead of failing on null later.
    if (getSiteManager() == null || getSiteManager().getSiteRepository() == null || getProfileRepository() == null)
      throw new SiteAccessException("Site access of user " + pUserId + " is not configured");
    try {
      RepositoryItem profile = getProfileRepository().getItem(pUserId, getProfileItemDescriptorName());
      // An unknown user id is an error, not an empty result.
      if (profile == null)
        throw new SiteAccessException("No user " + pUserId);
      UserSiteAccessInformation info = new UserSiteAccessInformation(pUserId);
      Repository sites = getSiteManager().getSiteRepository();

      for (RepositoryItem site : allItems(sites, getSiteManager().getSiteConfigurationItemDescriptorName())) {
        // Every site is recorded as known even when it gets no grant, so areAllSitesVisible can
        // find sites the user cannot see.
        info.addKnownSite(site.getRepositoryId());
        Object level = site.getPropertyValue(getSiteManager().getDefaultAccessLevelPropertyName());
        // Only read-only or full defaults add a grant. A default of none, or any unknown text,
        // would rank 0 and is skipped.
        if (level != null && SiteAccess.rank(level.toString()) > 0)
          info.getSiteAccessMap().addSiteAccess(site.getRepositoryId(), new SiteAccess(level.toString(), null, true));
      }

      Object siteLevels = profile.getPropertyValue(getSiteAccessLevelsPropertyName());
      // Per-site levels count only when the property holds a Map keyed by site id; any other value
      // is ignored. Keys are turned into strings and values are kept as text without checking that
      // they are known levels.
      if (siteLevels instanceof Map) {
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) siteLevels).entrySet()) {
          if (entry.getValue() != null)
            info.getSiteAccessMap().addSiteAccess(String.valueOf(entry.getKey()),
                                                  new SiteAccess(entry.getValue().toString(), null, false));
        }
      }

      Object groupLevels = profile.getPropertyValue(getSiteGroupAccessLevelsPropertyName());
      // Group levels likewise count only when the property is a Map. When it is not, the groups
      // are still walked so each one is recorded as known.
      Map<?, ?> groupLevelMap = (groupLevels instanceof Map) ? (Map<?, ?>) groupLevels : null;
      for (RepositoryItem group : allItems(sites, getSiteManager().getSiteGroupItemDescriptorName())) {
        Object level = (groupLevelMap == null) ? null : groupLevelMap.get(group.getRepositoryId());
        // A group with no level is recorded with null, which the group checks treat as no access.
        info.addKnownSiteGroup(group.getRepositoryId(), (level == null) ? null : level.toString());
        if (level == null)
          continue;
        Object members = group.getPropertyValue(getSiteManager().getSiteGroupSitesPropertyName());
        if (members instanceof Collection) {
          for (Object member : (Collection<?>) members) {
            // A member may be a site item or a plain id; anything that is not an item is turned
            // into text with String.valueOf.
            String siteId = (member instanceof RepositoryItem) ? ((RepositoryItem) member).getRepositoryId()
                                                                : String.valueOf(member);
            // Each member site gets its own grant, tagged with the group id it came through.
            info.getSiteAccessMap().addSiteAccess(siteId, new SiteAccess(level.toString(), group.getRepositoryId(), false));
          }
        }
      }
      return info;
    }
    catch (RepositoryException e) {
      // A repository failure in any pass is wrapped with the user id, and the partly built result
      // is dropped.
      throw new SiteAccessException("Cannot read the site access of user " + pUserId, e);
    }
  }

  /** @return every item of a type, or none if the repository has no such type */
  private RepositoryItem[] allItems(Repository pRepository, String pItemType) throws RepositoryException
  {
    // A null type name, or a type the repository does not define, gives an empty array instead of
    // an exception, so a repository without group items yields no group grants.
    if (pItemType == null || pRepository.getItemDescriptor(pItemType) == null)
      return new RepositoryItem[0];
    RepositoryView view = pRepository.getView(pItemType);
    // The unconstrained query fetches every item of the type. A null result is turned into an
    // empty array so callers can loop without checks.
    RepositoryItem[] items = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
    return (items == null) ? new RepositoryItem[0] : items;
  }
}
