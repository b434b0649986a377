/*
 * Reads site configuration items from a mutable site repository and holds the configurable names
 * of their properties and of related item descriptors. Starting the service records it in a static
 * field, so code without a reference, such as SiteContextManager.getSiteManager, can reach it.
 * Stopping clears that field only if no newer instance has taken it over. Site queries go through
 * a view on the site configuration descriptor and return empty arrays rather than null.
 */
package atg.multisite;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.QueryBuilder;
import atg.repository.MutableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

/**
 * Knows the sites: the site configuration items of the site repository, and
 * the names of their properties. The started instance is reachable through
 * getSiteManager().
 */
public class SiteManager extends GenericService
{
  /**
   * Written by doStartService and doStopService; the instance started last wins.
   */
  private static SiteManager sSiteManager;

  /** @return the SiteManager started last, or null */
  public static SiteManager getSiteManager()
  {
    return sSiteManager;
  }

  /**
   * Must be set before getAllSites, getSiteCount, getSite or getActiveSites, which use it without
   * a null check.
   */
  private MutableRepository mSiteRepository;
  public MutableRepository getSiteRepository() { return mSiteRepository; }
  public void setSiteRepository(MutableRepository pSiteRepository) { mSiteRepository = pSiteRepository; }

  /**
   * The item descriptor that every site query and lookup runs against.
   */
  private String mSiteConfigurationItemDescriptorName = "siteConfiguration";
  public String getSiteConfigurationItemDescriptorName() { return mSiteConfigurationItemDescriptorName; }
  public void setSiteConfigurationItemDescriptorName(String pName) { mSiteConfigurationItemDescriptorName = pName; }

  /**
   * Read by isSiteEnabled and by the getActiveSites query.
   */
  private String mEnabledPropertyName = "enabled";
  public String getEnabledPropertyName() { return mEnabledPropertyName; }
  public void setEnabledPropertyName(String pName) { mEnabledPropertyName = pName; }

  private String mProductionURLPropertyName = "productionURL";
  public String getProductionURLPropertyName() { return mProductionURLPropertyName; }
  public void setProductionURLPropertyName(String pName) { mProductionURLPropertyName = pName; }

  private String mSiteGroupItemDescriptorName = "siteGroup";
  public String getSiteGroupItemDescriptorName() { return mSiteGroupItemDescriptorName; }
  public void setSiteGroupItemDescriptorName(String pName) { mSiteGroupItemDescriptorName = pName; }

  private String mSiteGroupSitesPropertyName = "sites";
  public String getSiteGroupSitesPropertyName() { return mSiteGroupSitesPropertyName; }
  public void setSiteGroupSitesPropertyName(String pName) { mSiteGroupSitesPropertyName = pName; }

  private String mDefaultAccessLevelPropertyName = "defaultAccessLevel";
  public String getDefaultAccessLevelPropertyName() { return mDefaultAccessLevelPropertyName; }
  public void setDefaultAccessLevelPropertyName(String pName) { mDefaultAccessLevelPropertyName = pName; }

  private String mCreatedByPropertyName = "createdBy";
  public String getCreatedByPropertyName() { return mCreatedByPropertyName; }
  public void setCreatedByPropertyName(String pName) { mCreatedByPropertyName = pName; }

  private String mNamePropertyName = "name";
  public String getNamePropertyName() { return mNamePropertyName; }
  public void setNamePropertyName(String pName) { mNamePropertyName = pName; }

  private String mAdditionalProductionURLPropertyName = "additionalProductionURLs";
  public String getAdditionalProductionURLPropertyName() { return mAdditionalProductionURLPropertyName; }
  public void setAdditionalProductionURLPropertyName(String pName) { mAdditionalProductionURLPropertyName = pName; }

  private String mPreOpeningURLPropertyName = "preOpeningURL";
  public String getPreOpeningURLPropertyName() { return mPreOpeningURLPropertyName; }
  public void setPreOpeningURLPropertyName(String pName) { mPreOpeningURLPropertyName = pName; }

  private String mPostClosingURLPropertyName = "postClosingURL";
  public String getPostClosingURLPropertyName() { return mPostClosingURLPropertyName; }
  public void setPostClosingURLPropertyName(String pName) { mPostClosingURLPropertyName = pName; }

  private String mSiteDownURLPropertyName = "siteDownURL";
  public String getSiteDownURLPropertyName() { return mSiteDownURLPropertyName; }
  public void setSiteDownURLPropertyName(String pName) { mSiteDownURLPropertyName = pName; }

  private String mOpenDatePropertyName = "openDate";
  public String getOpenDatePropertyName() { return mOpenDatePropertyName; }
  public void setOpenDatePropertyName(String pName) { mOpenDatePropertyName = pName; }

  private String mCloseDatePropertyName = "closeDate";
  public String getCloseDatePropertyName() { return mCloseDatePropertyName; }
  public void setCloseDatePropertyName(String pName) { mCloseDatePropertyName = pName; }

  private String mLastModifiedByPropertyName = "lastModifiedBy";
  public String getLastModifiedByPropertyName() { return mLastModifiedByPropertyName; }
  public void setLastModifiedByPropertyName(String pName) { mLastModifiedByPropertyName = pName; }

  /**
   * The property of a site that holds its template item; getTemplatePropertyDefaultValues reads
   * it.
   */
  private String mSiteTemplatePropertyName = "siteTemplate";
  public String getSiteTemplatePropertyName() { return mSiteTemplatePropertyName; }
  public void setSiteTemplatePropertyName(String pName) { mSiteTemplatePropertyName = pName; }

  private String mSiteTemplateItemMappingIdPropertyName = "itemMappingId";
  public String getSiteTemplateItemMappingIdPropertyName() { return mSiteTemplateItemMappingIdPropertyName; }
  public void setSiteTemplateItemMappingIdPropertyName(String pName) { mSiteTemplateItemMappingIdPropertyName = pName; }

  private String mDefaultItemMappingName;
  /** The item mapping that shows a site whose template names no known item mapping. */
  public String getDefaultItemMappingName() { return mDefaultItemMappingName; }
  public void setDefaultItemMappingName(String pName) { mDefaultItemMappingName = pName; }

  private String mSiteTemplateItemDescriptorName = "siteTemplate";
  public String getSiteTemplateItemDescriptorName() { return mSiteTemplateItemDescriptorName; }
  public void setSiteTemplateItemDescriptorName(String pName) { mSiteTemplateItemDescriptorName = pName; }

  private String mSiteTemplateDefaultValuesPropertyName = "defaultValues";
  /** The map property of a site template that holds the default values of the sites made from it. */
  public String getSiteTemplateDefaultValuesPropertyName() { return mSiteTemplateDefaultValuesPropertyName; }
  public void setSiteTemplateDefaultValuesPropertyName(String pName) { mSiteTemplateDefaultValuesPropertyName = pName; }

  /**
   * @return the default property values (property name to value) that the
   *   template of the site item gives its sites, or null when the site has no
   *   template or the template none
   */
  public java.util.Map<String, Object> getTemplatePropertyDefaultValues(RepositoryItem pSite)
  {
    // A missing template and a template without a map of defaults both give null, never an empty
    // map.
    Object template = (pSite == null) ? null : pSite.getPropertyValue(getSiteTemplatePropertyName());
    if (!(template instanceof RepositoryItem))
      return null;
    Object values = ((RepositoryItem) template).getPropertyValue(getSiteTemplateDefaultValuesPropertyName());
    if (!(values instanceof java.util.Map))
      return null;
    java.util.Map<String, Object> defaults = new java.util.HashMap<String, Object>();
    // Copies into a new map, so changes to the result do not touch the template. Keys become
    // strings through String.valueOf, so a key of 7 becomes "7", and two keys with the same string
    // form collapse into one entry.
    for (java.util.Map.Entry<?, ?> entry : ((java.util.Map<?, ?>) values).entrySet())
      defaults.put(String.valueOf(entry.getKey()), entry.getValue());
    return defaults;
  }

  /** @return true when sites are configured: the site repository is set and holds a site */
  public boolean isMultisiteEnabled()
  {
    try {
      // The null check comes first because getAllSites would otherwise use an unset repository; a
      // failed query is logged and counted as not enabled.
      return getSiteRepository() != null && getAllSites().length > 0;
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError("Cannot read the sites", e);
      return false;
    }
  }

  /** @return every site configuration item; an empty array when there are none */
  public RepositoryItem[] getAllSites() throws RepositoryException
  {
    // Unconstrained query, so every site configuration item is loaded into the array.
    RepositoryView view = getSiteRepository().getView(getSiteConfigurationItemDescriptorName());
    RepositoryItem[] sites = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
    // A null query result becomes an empty array, so callers can read its length directly.
    return (sites == null) ? new RepositoryItem[0] : sites;
  }

  /** @return the number of site configuration items */
  public int getSiteCount() throws RepositoryException
  {
    RepositoryView view = getSiteRepository().getView(getSiteConfigurationItemDescriptorName());
    // Counts inside the repository instead of loading the items, as getAllSites does.
    return view.executeCountQuery(view.getQueryBuilder().createUnconstrainedQuery());
  }

  /** @return the site configuration item with the id, or null */
  public RepositoryItem getSite(String pSiteId) throws RepositoryException
  {
    // A null id returns null without touching the repository; any other id is looked up under the
    // site configuration descriptor.
    if (pSiteId == null)
      return null;
    return getSiteRepository().getItem(pSiteId, getSiteConfigurationItemDescriptorName());
  }

  /** @return true when the site's enabled property is true */
  public boolean isSiteEnabled(RepositoryItem pSite)
  {
    // Only a Boolean TRUE value counts; null, false and the string "true" all give false.
    return pSite != null && Boolean.TRUE.equals(pSite.getPropertyValue(getEnabledPropertyName()));
  }

  public void doStartService() throws ServiceException
  {
    // Overwrites any earlier instance, so when several managers are started the static getter
    // returns the latest one.
    sSiteManager = this;
  }

  public void doStopService() throws ServiceException
  {
    // When an older instance stops, a newer registered instance stays in place.
    if (sSiteManager == this)
      sSiteManager = null;
  }

  /**
   * @return the site configuration items whose enabled property is true; an
   *   empty array when there are none
   */
  public RepositoryItem[] getActiveSites() throws RepositoryException
  {
    RepositoryView view = getSiteRepository().getView(getSiteConfigurationItemDescriptorName());
    QueryBuilder qb = view.getQueryBuilder();
    // Filters inside the repository for enabled equal to TRUE, the same rule isSiteEnabled applies
    // to Boolean values.
    RepositoryItem[] sites = view.executeQuery(qb.createComparisonQuery(
      qb.createPropertyQueryExpression(getEnabledPropertyName()),
      qb.createConstantQueryExpression(Boolean.TRUE), QueryBuilder.EQUALS));
    return (sites == null) ? new RepositoryItem[0] : sites;
  }
}
