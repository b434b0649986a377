/*
 * Reads site group items from the site repository and matches them to sites and to shareable
 * types. Each search runs an unconstrained query over the site group item descriptor and filters
 * the results in memory. Matches are wrapped in SiteGroup with this manager, so they use its
 * property names and its list of shareable types. Repository failures are logged and turned into
 * empty or null results rather than thrown.
 */
package atg.multisite;

import atg.nucleus.GenericService;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.Collection;

/** Knows the site groups: the site group items of the site repository and the sites in each. */
public class SiteGroupManager extends GenericService
{
  private Repository mSiteRepository;
  public Repository getSiteRepository() { return mSiteRepository; }
  public void setSiteRepository(Repository pSiteRepository) { mSiteRepository = pSiteRepository; }

  private String mSiteGroupItemDescriptorName = "siteGroup";
  public String getSiteGroupItemDescriptorName() { return mSiteGroupItemDescriptorName; }
  public void setSiteGroupItemDescriptorName(String pName) { mSiteGroupItemDescriptorName = pName; }

  private String mSiteGroupSitesPropertyName = "sites";
  public String getSiteGroupSitesPropertyName() { return mSiteGroupSitesPropertyName; }
  public void setSiteGroupSitesPropertyName(String pName) { mSiteGroupSitesPropertyName = pName; }

  private String mSiteGroupNamePropertyName = "displayName";
  public String getSiteGroupNamePropertyName() { return mSiteGroupNamePropertyName; }
  public void setSiteGroupNamePropertyName(String pName) { mSiteGroupNamePropertyName = pName; }

  private String mShareableTypesPropertyName = "shareableTypes";
  public String getShareableTypesPropertyName() { return mShareableTypesPropertyName; }
  public void setShareableTypesPropertyName(String pName) { mShareableTypesPropertyName = pName; }

  /**
   * The configured list of known types. SiteGroup resolves ids only against this list, so an id
   * missing from it is ignored.
   */
  private ShareableType[] mShareableTypes;
  /** @return the shareable types site groups may share */
  public ShareableType[] getShareableTypes() { return mShareableTypes; }
  public void setShareableTypes(ShareableType[] pShareableTypes) { mShareableTypes = pShareableTypes; }

  /** @return the shareable type with the id, or null if there is none */
  public ShareableType getShareableTypeById(String pShareableTypeId)
  {
    // Linear scan in which null entries are skipped; when two types share an id, the first in
    // array order wins.
    if (pShareableTypeId == null || mShareableTypes == null)
      return null;
    for (ShareableType type : mShareableTypes) {
      if (type != null && pShareableTypeId.equals(type.getId()))
        return type;
    }
    return null;
  }

  /**
   * @return the site groups that share the shareable type with id
   *   pShareableTypeId, or every site group when it is null; empty if the
   *   repository cannot be read
   */
  public Collection<SiteGroup> getSiteGroups(String pShareableTypeId)
  {
    // Returned even on failure, so callers always get a collection and never null.
    java.util.HashSet<SiteGroup> groups = new java.util.HashSet<SiteGroup>();
    if (getSiteRepository() == null)
      return groups;
    try {
      RepositoryView view = getSiteRepository().getView(getSiteGroupItemDescriptorName());
      // Loads every site group; filtering by type happens below, so the cost grows with the number
      // of groups.
      RepositoryItem[] items = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
      if (items == null)
        return groups;
      for (RepositoryItem item : items) {
        if (pShareableTypeId == null) {
          groups.add(new SiteGroup(item, this));
          continue;
        }
        Object types = item.getPropertyValue(getShareableTypesPropertyName());
        // The stored collection is checked with contains, so its elements must equal the given id
        // string; an id stored as another type would not match.
        if (types instanceof Collection && ((Collection<?>) types).contains(pShareableTypeId))
          groups.add(new SiteGroup(item, this));
      }
    }
    catch (RepositoryException e) {
      // Groups added before the failure stay in the returned set.
      if (isLoggingError())
        logError("Cannot read the site groups", e);
    }
    return groups;
  }

  /** @return the site group with the id, or null if there is none or it cannot be read */
  public SiteGroup getSiteGroupById(String pSiteGroupId)
  {
    if (pSiteGroupId == null || getSiteRepository() == null)
      return null;
    try {
      RepositoryItem item = getSiteRepository().getItem(pSiteGroupId, getSiteGroupItemDescriptorName());
      return (item == null) ? null : new SiteGroup(item, this);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError("Cannot read site group " + pSiteGroupId, e);
      // A read failure is logged and reported as null, the same as a missing group.
      return null;
    }
  }

  /**
   * @return the groups whose sites include the site with id pSiteId; empty if
   *   there are none or the repository cannot be read
   */
  public Collection<SiteGroup> getSiteGroupsBySite(String pSiteId)
  {
    Collection<SiteGroup> groups = new ArrayList<SiteGroup>();
    if (pSiteId == null || getSiteRepository() == null)
      return groups;
    try {
      RepositoryView view = getSiteRepository().getView(getSiteGroupItemDescriptorName());
      QueryBuilder qb = view.getQueryBuilder();
      RepositoryItem[] items = view.executeQuery(qb.createUnconstrainedQuery());
      if (items == null)
        return groups;
      for (RepositoryItem item : items) {
        Object sites = item.getPropertyValue(getSiteGroupSitesPropertyName());
        if (sites instanceof Collection) {
          for (Object site : (Collection<?>) sites) {
            // Sites are compared by repository id, and elements that are not repository items are
            // skipped.
            if (site instanceof RepositoryItem && pSiteId.equals(((RepositoryItem) site).getRepositoryId())) {
              groups.add(new SiteGroup(item, this));
              // Stops at the first match, so a group that lists the site twice is added only once.
              break;
            }
          }
        }
      }
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError("Cannot read the site groups of site " + pSiteId, e);
    }
    return groups;
  }

  /** The configured shareable types of genre pGenre */
  public Collection<ShareableType> getShareableTypesByGenre(String pGenre)
  {
    Collection<ShareableType> types = new ArrayList<ShareableType>();
    if (mShareableTypes != null) {
      for (ShareableType type : mShareableTypes) {
        // A null genre matches nothing and gives an empty list.
        if (type != null && pGenre != null && pGenre.equals(type.getGenre()))
          types.add(type);
      }
    }
    return types;
  }

  /** The site group that site pSiteId is in and that shares the shareable type pShareableTypeId, or null */
  public SiteGroup getSiteGroup(String pSiteId, String pShareableTypeId)
  {
    // Returns the first matching group in query order, so when several groups qualify the result
    // depends on the repository's ordering. A null type id never matches.
    for (SiteGroup group : getSiteGroupsBySite(pSiteId)) {
      for (ShareableType type : group.getShareableTypes()) {
        if (type.getId() != null && type.getId().equals(pShareableTypeId))
          return group;
      }
    }
    return null;
  }
}
