package atg.expreditor.taglib.targeting;

import atg.multisite.SiteManager;
import atg.nucleus.Nucleus;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

/**
 * Sets a page variable telling whether multisite mode is enabled, as reported by the
 * SiteManager component.
 */
public class IsMultisiteModeTag extends PageVariableTagSupport {

  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/taglibs/expreditor/classes/atg/expreditor/taglib/targeting/IsMultisiteModeTag.java#2 $$Change: 768810 $";

  /**
   * Nucleus path of the SiteManager component.
   */
  public static final String SITE_MANAGER_NUCLEUS_PATH = "/atg/multisite/SiteManager";

  /**
   * Returns true if the SiteManager component can be resolved and has multisite enabled.
   */
  private boolean sitesAccessible() {
    // A null lookup result counts as multisite off rather than failing the page.
    SiteManager siteManager = (SiteManager)(Nucleus.getGlobalNucleus().resolveName(SITE_MANAGER_NUCLEUS_PATH));
    return (siteManager != null && siteManager.isMultisiteEnabled());
  }

  /**
   * Exposes the multisite mode flag as the page variable.
   */
  @Override
  public int doStartTag() throws JspException {
    boolean isMultiSite = sitesAccessible();
    // Set before the body is included, so the body can always read the flag.
    setPageVariable(isMultiSite);
    
    return EVAL_BODY_INCLUDE;
  }
  
}
