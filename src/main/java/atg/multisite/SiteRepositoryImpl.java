/*
 * Presents a site configuration repository item as a Site by passing each call straight to the
 * wrapped item, so nothing is cached and every read shows the item's current values. The
 * constructor only stores the storage adapter and the context path. Equality and hashing use the
 * repository id alone, so two wrappers of one item, or any Site reporting the same id, compare
 * equal.
 */
package atg.multisite;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Collection;

/** A site backed by its site configuration item; every property is read from the item. */
public class SiteRepositoryImpl implements Site
{
  private final RepositoryItem mItem;
  private final RepositorySiteStorageAdapter mStorageAdapter;
  private final String mSiteContextPath;

  /**
   * @param pItem the site configuration item
   * @param pStorageAdapter the adapter that keeps the sites
   * @param pSiteContextPath the context path of the site, "" for none
   */
  public SiteRepositoryImpl(RepositoryItem pItem, RepositorySiteStorageAdapter pStorageAdapter, String pSiteContextPath)
  {
    mItem = pItem;
    mStorageAdapter = pStorageAdapter;
    mSiteContextPath = pSiteContextPath;
  }

  public String getId() { return mItem.getRepositoryId(); }

  public String getRepositoryId() { return mItem.getRepositoryId(); }

  public Object getPropertyValue(String pPropertyName) { return mItem.getPropertyValue(pPropertyName); }

  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException { return mItem.getItemDescriptor(); }

  public String getItemDisplayName() { return mItem.getItemDisplayName(); }

  public Repository getRepository() { return mItem.getRepository(); }

  public boolean isTransient() { return mItem.isTransient(); }

  public Collection<String> getContextMemberships() throws RepositoryException { return mItem.getContextMemberships(); }

  public boolean equals(Object pOther)
  {
    // The match is on id alone and accepts any Site, not only this class; a null id never matches.
    return (pOther instanceof Site) && getId() != null && getId().equals(((Site) pOther).getId());
  }

  public int hashCode()
  {
    // Zero for a null id keeps hashCode in line with equals, which only ever matches non-null ids.
    return (getId() == null) ? 0 : getId().hashCode();
  }

  public String toString()
  {
    return "Site(" + getId() + ")";
  }
}
