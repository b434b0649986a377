package atg.multisite;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.QueryBuilder;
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
  private static SiteManager sSiteManager;

  /** @return the SiteManager started last, or null */
  public static SiteManager getSiteManager()
  {
    return sSiteManager;
  }

  private Repository mSiteRepository;
  public Repository getSiteRepository() { return mSiteRepository; }
  public void setSiteRepository(Repository pSiteRepository) { mSiteRepository = pSiteRepository; }

  private String mSiteConfigurationItemDescriptorName = "siteConfiguration";
  public String getSiteConfigurationItemDescriptorName() { return mSiteConfigurationItemDescriptorName; }
  public void setSiteConfigurationItemDescriptorName(String pName) { mSiteConfigurationItemDescriptorName = pName; }

  private String mEnabledPropertyName = "enabled";
  public String getEnabledPropertyName() { return mEnabledPropertyName; }
  public void setEnabledPropertyName(String pName) { mEnabledPropertyName = pName; }

  private String mProductionURLPropertyName = "productionURL";
  public String getProductionURLPropertyName() { return mProductionURLPropertyName; }
  public void setProductionURLPropertyName(String pName) { mProductionURLPropertyName = pName; }

  public void doStartService() throws ServiceException
  {
    sSiteManager = this;
  }

  public void doStopService() throws ServiceException
  {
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
    RepositoryItem[] sites = view.executeQuery(qb.createComparisonQuery(
      qb.createPropertyQueryExpression(getEnabledPropertyName()),
      qb.createConstantQueryExpression(Boolean.TRUE), QueryBuilder.EQUALS));
    return (sites == null) ? new RepositoryItem[0] : sites;
  }
}
