/*
 * Wraps one site group item as a RepositoryItem, forwarding item calls to it and adding typed
 * views of its sites and shared types. Property names and the lookup of shareable types come from
 * the optional SiteGroupManager. Without a manager, default property names are used and no
 * shareable types can be resolved.
 */
package atg.multisite;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** A group of sites that share something (a cart, a catalog...): one site group item. */
public class SiteGroup implements RepositoryItem
{
  private final RepositoryItem mItem;
  private final SiteGroupManager mSiteGroupManager;

  /**
   * Without a manager, getSites uses the default property name and getShareableTypes always
   * returns an empty set.
   */
  public SiteGroup(RepositoryItem pItem)
  {
    this(pItem, null);
  }

  /** @param pSiteGroupManager the manager that names the group's properties and knows the shareable types */
  public SiteGroup(RepositoryItem pItem, SiteGroupManager pSiteGroupManager)
  {
    mItem = pItem;
    mSiteGroupManager = pSiteGroupManager;
  }

  /** @return the sites of the group (its sites property) */
  public Set<Site> getSites()
  {
    HashSet<Site> sites = new HashSet<Site>();
    String name = (mSiteGroupManager == null) ? "sites" : mSiteGroupManager.getSiteGroupSitesPropertyName();
    Object value = mItem.getPropertyValue(name);
    // A value that is not a collection gives an empty set. Elements that are already Sites are
    // kept, other repository items are wrapped, and anything else is skipped.
    if (value instanceof Collection) {
      for (Object site : (Collection<?>) value) {
        if (site instanceof Site)
          sites.add((Site) site);
        else if (site instanceof RepositoryItem)
          sites.add(new SiteRepositoryImpl((RepositoryItem) site, null, ""));
      }
    }
    return sites;
  }

  /**
   * @return the shareable types the group shares: those of its shareableTypes
   *   property that the site group manager knows
   */
  public Set<ShareableType> getShareableTypes()
  {
    HashSet<ShareableType> types = new HashSet<ShareableType>();
    String name = (mSiteGroupManager == null) ? "shareableTypes" : mSiteGroupManager.getShareableTypesPropertyName();
    Object value = mItem.getPropertyValue(name);
    // Ids are turned into strings with String.valueOf and resolved through the manager. Ids the
    // manager does not know are dropped, and without a manager the set stays empty.
    if (value instanceof Collection && mSiteGroupManager != null) {
      for (Object id : (Collection<?>) value) {
        ShareableType type = mSiteGroupManager.getShareableTypeById(String.valueOf(id));
        // A type listed twice is added only once, because the manager returns the same array
        // element each time.
        if (type != null)
          types.add(type);
      }
    }
    return types;
  }

  public Object getPropertyValue(String pPropertyName)
  {
    return mItem.getPropertyValue(pPropertyName);
  }

  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException
  {
    return mItem.getItemDescriptor();
  }

  public Repository getRepository()
  {
    return mItem.getRepository();
  }

  /** @return true while the site group item is not saved yet */
  public boolean isTransient()
  {
    return mItem.isTransient();
  }

  public Collection<String> getContextMemberships() throws RepositoryException
  {
    return mItem.getContextMemberships();
  }

  /**
   * Same value as getRepositoryId; toString uses it.
   */
  public String getId()
  {
    return mItem.getRepositoryId();
  }

  /** @return the site group item */
  public RepositoryItem getItem()
  {
    return mItem;
  }

  /** @return the repository id of the site group item */
  public String getRepositoryId()
  {
    return mItem.getRepositoryId();
  }

  /** @return the display name of the site group item */
  public String getItemDisplayName()
  {
    return mItem.getItemDisplayName();
  }

  public String toString()
  {
    return "SiteGroup(" + getId() + ")";
  }
}
