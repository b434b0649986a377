package atg.multisite;

import atg.repository.RepositoryItem;

/** A group of sites that share something (a cart, a catalog...): one site group item. */
public class SiteGroup
{
  private final RepositoryItem mItem;

  public SiteGroup(RepositoryItem pItem)
  {
    mItem = pItem;
  }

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
