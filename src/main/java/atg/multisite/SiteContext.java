/*
 * Wraps the site that a unit of work runs for, so that SiteContextManager can push it onto the
 * current thread and pop it off again. Any repository item can serve as the site. An item that is
 * not already a Site is wrapped in ItemSite, which forwards every call to that item.
 */
package atg.multisite;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Collection;

/** The site a piece of work runs for. */
public class SiteContext
{
  Site mSite;

  /** A context for the site configuration item; an item that is no Site is seen as one. */
  public SiteContext(RepositoryItem pSite) {
    // Null stays null and gives a context of no site. A Site is kept as it is, so only other items
    // get a wrapper.
    mSite = (pSite == null || pSite instanceof Site) ? (Site) pSite : new ItemSite(pSite);
  }

  public Site getSite() {
    return mSite;
  }

  /** A site configuration item seen as a site. */
  static class ItemSite implements Site
  {
    final RepositoryItem mItem;

    ItemSite(RepositoryItem pItem) { mItem = pItem; }

    public String getId() { return mItem.getRepositoryId(); }
    public String getRepositoryId() { return mItem.getRepositoryId(); }
    public Object getPropertyValue(String pPropertyName) { return mItem.getPropertyValue(pPropertyName); }
    public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException { return mItem.getItemDescriptor(); }
    public String getItemDisplayName() { return mItem.getItemDisplayName(); }
    public Repository getRepository() { return mItem.getRepository(); }
    public boolean isTransient() { return mItem.isTransient(); }
    public Collection<String> getContextMemberships() throws RepositoryException { return mItem.getContextMemberships(); }
    /**
     * Two wrappers of the same item are equal and have the same hash code, so they can serve as
     * set or map keys.
     */
    public boolean equals(Object pOther) {
      return (pOther instanceof ItemSite) && mItem.equals(((ItemSite) pOther).mItem);
    }
    public int hashCode() { return mItem.hashCode(); }
    public String toString() { return mItem.toString(); }
  }
}
