/*
 * Wraps a layout repository item. getId reads its repository id, and each display-mode query
 * parses the item's "urls" list afresh through ModeURLs, so nothing is cached between calls.
 */
package atg.portal.framework.impl.repository;

import atg.portal.framework.DisplayMode;
import atg.portal.framework.Layout;
import atg.repository.RepositoryItem;


/** A page layout, a "layout" item whose "urls" entries are "displayMode.deviceOutput=URL". */
public class LayoutImpl implements Layout
{
  RepositoryItem mItem;

  public LayoutImpl(RepositoryItem pItem) {
    mItem = pItem;
  }

  public String getId() { return mItem.getRepositoryId(); }

  /**
   * A null urls list gives a ModeURLs with no modes, so both lookups below then answer false or
   * null.
   */
  ModeURLs getModes() {
    return new ModeURLs((java.util.List) mItem.getPropertyValue("urls"));
  }

  public boolean hasDisplayMode(String pDisplayModeName) {
    return getModes().hasMode(pDisplayModeName);
  }

  public DisplayMode getDisplayMode(String pDisplayModeName) {
    return getModes().getDisplayMode(pDisplayModeName);
  }
}
