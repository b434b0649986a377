package atg.web.targeting;

import atg.multisite.SiteManager;
import atg.web.tree.repository.MutableRepositoryTreeDefinition;

import java.util.Collections;

/**
 * A subclass of the MutableRepositoryTreeDefinition specifically for use with sites.
 */
public class SiteTreeDefinition extends MutableRepositoryTreeDefinition {

  static public String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/targeting/SiteTreeDefinition.java#2 $$Change: 768817 $";

  private SiteManager mSiteManager;

  /**
   * Gets the site manager instance to use.
   * @return a site manager instance
   */
  public SiteManager getSiteManager() {
    return mSiteManager;
  }
  
  /**
   * Sets the site manager instance to use.
   * @param pSiteManager the SiteManager instance to use
   */
  public void setSiteManager(SiteManager pSiteManager) {
    mSiteManager = pSiteManager;
  }

  /**
   * Creates a TreeDefinition for sites.  By default, a SiteTreeDefinition
   * has no tree links.
   */    
  public SiteTreeDefinition() {
    // Links between site nodes are cleared, so the tree stays flat. SiteTreeState also returns no
    // children for any node. The map is immutable.
    setTreeLinks(Collections.emptyMap());
  }

}
