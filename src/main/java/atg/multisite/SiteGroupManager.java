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
            if (site instanceof RepositoryItem && pSiteId.equals(((RepositoryItem) site).getRepositoryId())) {
              groups.add(new SiteGroup(item));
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
}
