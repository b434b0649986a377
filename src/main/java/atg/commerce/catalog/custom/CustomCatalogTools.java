/*
 * Adds three ways to find a catalog item: by id in the catalog repository, as a site's default
 * catalog property, or from the profile of the current request, resolved by its Nucleus path. All
 * three return null rather than failing when an input, the repository or the request is missing.
 */
package atg.commerce.catalog.custom;

import atg.commerce.catalog.CatalogTools;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

/**
 * Tools for a catalog that holds several catalogs: each shopper sees the catalog of their profile,
 * and a product or category has a parent category per catalog.
 */
public class CustomCatalogTools extends CatalogTools
{
  /**
   * Created by default, so getCurrentCatalog works without this property being configured.
   */
  private CatalogProperties mCatalogProperties = new CatalogProperties();
  public CatalogProperties getCatalogProperties() { return mCatalogProperties; }
  public void setCatalogProperties(CatalogProperties pCatalogProperties) { mCatalogProperties = pCatalogProperties; }

  private String mBaseCatalogItemType = "catalog";
  /** The item descriptor of the catalogs. */
  public String getBaseCatalogItemType() { return mBaseCatalogItemType; }
  public void setBaseCatalogItemType(String pType) { mBaseCatalogItemType = pType; }

  private String mProfilePath = "/atg/userprofiling/Profile";
  public String getProfilePath() { return mProfilePath; }
  public void setProfilePath(String pPath) { mProfilePath = pPath; }

  /** The catalog with the given id, or null when there is none. */
  public RepositoryItem findCatalogItem(String pCatalogId) throws RepositoryException {
    if (pCatalogId == null || getCatalog() == null)
      return null;
    return getCatalog().getItem(pCatalogId, getBaseCatalogItemType());
  }

  private String mSiteDefaultCatalogPropertyName = "defaultCatalog";
  /** The property of a site that holds its catalog. */
  public String getSiteDefaultCatalogPropertyName() { return mSiteDefaultCatalogPropertyName; }
  public void setSiteDefaultCatalogPropertyName(String pName) { mSiteDefaultCatalogPropertyName = pName; }

  /** The catalog of the site, or null when it has none. */
  public RepositoryItem getCatalogForSite(RepositoryItem pSite) throws RepositoryException {
    // The property value is cast directly, so it must hold a repository item or null.
    return (pSite == null) ? null : (RepositoryItem) pSite.getPropertyValue(getSiteDefaultCatalogPropertyName());
  }

  /** The catalog of the profile of the current request, or null outside a request or when it has none. */
  public RepositoryItem getCurrentCatalog() {
    // With no current request, or a profile path that does not resolve to a repository item, the
    // method returns null.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    Object profile = request == null ? null : request.resolveName(getProfilePath());
    if (!(profile instanceof RepositoryItem))
      return null;
    // The catalog property value is cast to RepositoryItem, so it must hold an item or null.
    return (RepositoryItem) ((RepositoryItem) profile).getPropertyValue(getCatalogProperties().getCatalogPropertyName());
  }
}
