/*
 * Base for filters that decide node by node whether a tree node belongs to a site; subclasses
 * implement accept and read the site through getSiteId.
 */
package atg.web.tree.multisite;

import atg.multisite.SiteContextManager;
import atg.nucleus.GenericService;
import atg.web.tree.TreeNode;

/**
 * Base of the filters that keep the nodes of a tree that belong to a site: the site is the
 * configured siteId, or else the current site of the request.
 */
public abstract class GenericSiteTreeNodeFilter extends GenericService
{
  private String mSiteId;

  /** Sets the site the nodes are filtered for; null means the current site. */
  public void setSiteId(String pSiteId) {
    mSiteId = pSiteId;
  }

  /** @return the configured site id, or the id of the current site, or null outside any site */
  public String getSiteId() {
    // Resolved on each call, so with no siteId configured the result follows the site of the
    // current request.
    return mSiteId != null ? mSiteId : SiteContextManager.getCurrentSiteId();
  }

  /** @return true if the node is to be shown in the tree */
  public abstract boolean accept(TreeNode pNode);
}
