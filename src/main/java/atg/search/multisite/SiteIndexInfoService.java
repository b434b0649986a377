/*
 * Answers site and content questions from the search content items of the site repository. Every
 * lookup reruns an unconstrained query over all those items and filters them in memory. Results
 * are kept in LinkedHashSets or LinkedHashMaps, so they follow repository order and hold no
 * duplicates. The item descriptor and property names are configurable and must match the
 * repository's definitions.
 */
package atg.search.multisite;

import atg.multisite.SiteManager;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which site's content is in which part of the search index. The site repository
 * holds a search content item per site and content label: its site, its content
 * label and the content id (the shared id of the logical partitions holding it).
 */
public class SiteIndexInfoService extends GenericService {

  private SiteManager mSiteManager;
  private String mSearchContentItemDescriptorName = "searchContent";
  private String mSearchSiteConfigurationPropertyName = "siteConfiguration";
  private String mSearchContentLabelPropertyName = "contentLabel";
  private String mSearchContentIdPropertyName = "contentId";
  private String mSiteNamePropertyName = "name";

  public SiteManager getSiteManager() {
    return mSiteManager;
  }

  public void setSiteManager(SiteManager pSiteManager) {
    mSiteManager = pSiteManager;
  }

  public String getSearchContentItemDescriptorName() {
    return mSearchContentItemDescriptorName;
  }

  public void setSearchContentItemDescriptorName(String pName) {
    mSearchContentItemDescriptorName = pName;
  }

  public String getSearchSiteConfigurationPropertyName() {
    return mSearchSiteConfigurationPropertyName;
  }

  public void setSearchSiteConfigurationPropertyName(String pName) {
    mSearchSiteConfigurationPropertyName = pName;
  }

  public String getSearchContentLabelPropertyName() {
    return mSearchContentLabelPropertyName;
  }

  public void setSearchContentLabelPropertyName(String pName) {
    mSearchContentLabelPropertyName = pName;
  }

  public String getSearchContentIdPropertyName() {
    return mSearchContentIdPropertyName;
  }

  public void setSearchContentIdPropertyName(String pName) {
    mSearchContentIdPropertyName = pName;
  }

  public String getSiteNamePropertyName() {
    return mSiteNamePropertyName;
  }

  public void setSiteNamePropertyName(String pName) {
    mSiteNamePropertyName = pName;
  }

  //-------------------------------------

  /** @return every search content item of the site repository */
  RepositoryItem[] getAllSearchContentItems() throws RepositoryException {
    // With no site manager or repository, every lookup below works on an empty array and returns
    // empty results.
    if (getSiteManager() == null || getSiteManager().getSiteRepository() == null)
      return new RepositoryItem[0];
    RepositoryView view = getSiteManager().getSiteRepository().getView(getSearchContentItemDescriptorName());
    RepositoryItem[] items = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
    // A query with no matches yields null, which is turned into an empty array so callers can loop
    // without checks.
    return (items == null) ? new RepositoryItem[0] : items;
  }

  String siteIdOf(RepositoryItem pSearchContent) {
    Object site = pSearchContent.getPropertyValue(getSearchSiteConfigurationPropertyName());
    // A site property that is missing or is not an item gives null, so such items never match a
    // site.
    return (site instanceof RepositoryItem) ? ((RepositoryItem) site).getRepositoryId() : null;
  }

  /** @return the search content items of the site */
  public RepositoryItem[] getSearchContentItemsFor(String pSiteId) throws RepositoryException {
    List<RepositoryItem> result = new ArrayList<RepositoryItem>();
    for (RepositoryItem item : getAllSearchContentItems()) {
      // A null site id matches nothing and gives an empty array.
      if (pSiteId != null && pSiteId.equals(siteIdOf(item)))
        result.add(item);
    }
    return result.toArray(new RepositoryItem[result.size()]);
  }

  /** @return the ids of the active sites */
  public Collection<String> getCachedActiveSiteIds() throws RepositoryException {
    Set<String> ids = new LinkedHashSet<String>();
    if (getSiteManager() != null) {
      // Reads the site manager's active sites on each call; with no manager or no active sites the
      // result is empty.
      RepositoryItem[] sites = getSiteManager().getActiveSites();
      if (sites != null) {
        for (RepositoryItem site : sites)
          ids.add(site.getRepositoryId());
      }
    }
    return ids;
  }

  /** @return the ids of the sites whose content has one of the content ids */
  public Collection<String> getSiteIdsAssociatedWithContentIds(Collection<String> pContentIds) throws RepositoryException {
    Set<String> ids = new LinkedHashSet<String>();
    for (RepositoryItem item : getAllSearchContentItems()) {
      // The raw content id property value is tested with contains, so it matches only if it equals
      // one of the given Strings; items without a site are skipped.
      if (pContentIds != null && pContentIds.contains(item.getPropertyValue(getSearchContentIdPropertyName()))
          && siteIdOf(item) != null)
        ids.add(siteIdOf(item));
    }
    return ids;
  }

  /**
   * @return the content ids of the sites' content, of the content labels given (all
   * labels if null)
   */
  public Collection<String> getContentIdsFor(List<String> pSiteIds, List<String> pContentLabels) throws RepositoryException {
    Set<String> ids = new LinkedHashSet<String>();
    for (RepositoryItem item : getAllSearchContentItems()) {
      // A null site list matches nothing, while null labels match any label. For items (s1, en,
      // c1), (s1, fr, c2) and (s2, en, c1), sites [s1] with labels [en] give {c1}, and with null
      // labels give {c1, c2}.
      if (pSiteIds != null && pSiteIds.contains(siteIdOf(item))
          && (pContentLabels == null || pContentLabels.contains(item.getPropertyValue(getSearchContentLabelPropertyName())))) {
        Object id = item.getPropertyValue(getSearchContentIdPropertyName());
        if (id != null)
          ids.add(id.toString());
      }
    }
    return ids;
  }

  /** @return the sites whose content has one of the content ids under one of the labels */
  public Collection<RepositoryItem> getSitesAssociatedWithContentIdsAndLabels(List<String> pContentIds, List<String> pContentLabels)
    throws RepositoryException {
    // Keyed by site id, so a site with several matching items appears once, at the position of its
    // first match. Here, unlike getContentIdsFor, a null list means no filter.
    Map<String, RepositoryItem> sites = new LinkedHashMap<String, RepositoryItem>();
    for (RepositoryItem item : getAllSearchContentItems()) {
      Object site = item.getPropertyValue(getSearchSiteConfigurationPropertyName());
      if (site instanceof RepositoryItem
          && (pContentIds == null || pContentIds.contains(item.getPropertyValue(getSearchContentIdPropertyName())))
          && (pContentLabels == null || pContentLabels.contains(item.getPropertyValue(getSearchContentLabelPropertyName()))))
        sites.put(((RepositoryItem) site).getRepositoryId(), (RepositoryItem) site);
    }
    return sites.values();
  }

  public String getSiteId(RepositoryItem pSite) {
    return pSite.getRepositoryId();
  }

  public String getSiteName(RepositoryItem pSite) {
    Object name = pSite.getPropertyValue(getSiteNamePropertyName());
    // Falls back to the item's display name when the name property is empty.
    return (name != null) ? name.toString() : pSite.getItemDisplayName();
  }

  /**
   * Fills in the sites an index holds: all sites of the site repository that have
   * search content, and whether there is more than one.
   */
  public void populateSiteIndexInfo(SiteIndexInfo pInfo) throws RepositoryException {
    // Adds to the ids already in pInfo without clearing them, so the multisite test counts those
    // ids too: one distinct id gives false, two give true.
    for (RepositoryItem item : getAllSearchContentItems()) {
      if (siteIdOf(item) != null)
        pInfo.getSiteIDs().add(siteIdOf(item));
    }
    pInfo.setMultisite(pInfo.getSiteIDs().size() > 1);
  }
}
