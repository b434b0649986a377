/*
 * Adapts a page repository item to the Page interface. It builds LayoutImpl and GearImpl wrappers
 * from the item on each call and ties the gears to the owning PortalImpl. Identity is the
 * repository id, so two wrappers of the same item compare equal and hash alike.
 */
package atg.portal.framework.impl.repository;

import atg.portal.framework.Gear;
import atg.portal.framework.Layout;
import atg.portal.framework.Page;
import atg.portal.framework.Region;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A page of a community, a "page" item with its gears and its "layout" item; the layout's one
 * region, of any name, holds all the page's gears.
 */
public class PageImpl implements Page
{
  PortalImpl mPortal;
  RepositoryItem mItem;

  public PageImpl(PortalImpl pPortal, RepositoryItem pItem) {
    mPortal = pPortal;
    mItem = pItem;
  }

  public PortalImpl getPortal() { return mPortal; }

  public String getId() { return mItem.getRepositoryId(); }

  public String getName() { return (String) mItem.getPropertyValue("name"); }

  /**
   * Falls back to the repository id when no urlName is set, so every page has some URL name.
   */
  public String getURLName() {
    Object name = mItem.getPropertyValue("urlName");
    return (name != null) ? name.toString() : getId();
  }

  public Layout getLayout() {
    RepositoryItem layout = (RepositoryItem) mItem.getPropertyValue("layout");
    return (layout == null) ? null : new LayoutImpl(layout);
  }

  /**
   * Every call builds a fresh array of all the page's gears in the collection's iteration order. A
   * null gears property gives an empty array rather than null.
   */
  public Region getRegion(String pRegionName) {
    Collection items = (Collection) mItem.getPropertyValue("gears");
    final Gear[] gears = new Gear[(items == null) ? 0 : items.size()];
    int n = 0;
    for (Iterator i = (items == null) ? null : items.iterator(); i != null && i.hasNext(); )
      gears[n++] = new GearImpl(mPortal, (RepositoryItem) i.next());
    return new Region() {
      public Gear[] getGears() { return gears; }
    };
  }

  public boolean equals(Object pOther) {
    return (pOther instanceof PageImpl) && ((PageImpl) pOther).getId().equals(getId());
  }

  public int hashCode() { return getId().hashCode(); }
}
