package atg.remote.accesscontrol.editor;

import atg.multisite.SiteManager;
import atg.web.viewmapping.BooleanPropertyItemViewMappingFilter;
import atg.web.viewmapping.MappedItemView;

/**
 * Accepts the item view mapping only when multisite is enabled.
 */
public class SiteEnvironmentTabFilter extends BooleanPropertyItemViewMappingFilter {
  /**
   * The class version string.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DPS-UI/version/10.2/AccessControl/src/classes/atg/remote/accesscontrol/editor/SiteEnvironmentTabFilter.java#2 $$Change: 791340 $";
  
  /**
   * The SiteManager.
   */
  private SiteManager mSiteManager;
  
  /**
   * Getter for <code>siteManager</code>.
   * @return the siteManager
   */
  public SiteManager getSiteManager() {
    return this.mSiteManager;
  }

  /**
   * Setter for <code>siteManager</code>.
   * @param siteManager the siteManager to set
   */
  public void setSiteManager(SiteManager siteManager) {
    this.mSiteManager = siteManager;
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public boolean acceptItemViewMapping(MappedItemView pView) {
    // The view itself is not examined. The mapping is accepted only when a SiteManager is
    // configured and reports multisite as enabled, so an unset siteManager hides the tab instead
    // of failing.
    return ((getSiteManager() != null) && (getSiteManager().isMultisiteEnabled()));
  }

}
