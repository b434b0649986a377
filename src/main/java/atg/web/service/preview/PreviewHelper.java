/*
 * Builds the site list for a preview page's site picker and marks exactly one entry as selected
 * when any sites exist. The list comes from the configured SiteManager, so it must be set before
 * any site method is called. The selection comes from the PreviewContext, which is resolved by
 * path on the current request, with the configured default site id as a fallback. The default site
 * is always moved to the head of an otherwise name-sorted list. getPreviewDomain likewise falls
 * back on the current request when no domain is configured.
 */
package atg.web.service.preview;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.multisite.SiteManager;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.preview.PreviewUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userprofiling.preview.PreviewContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This component returns the list of preview sites, marking the one selected in the current preview context. 
 */
public class PreviewHelper extends GenericService{

  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/WebUI/version/10.2/Preview/src/classes/atg/web/service/preview/PreviewHelper.java#3 $$Change: 788278 $";
  
  /**
   * Message Resource Bundle
   */
  static final String RESOURCE_BUNDLE = "atg.service.preview.PreviewResources";
  /**
   * Loaded once when the class loads and used only to look up the error and warning texts logged
   * by getPreviewSites.
   */
  private static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(RESOURCE_BUNDLE);
  

  //-----------------------------------------------------------------------------------
  // PROPERTY: SiteManager
  //-----------------------------------------------------------------------------------

  private SiteManager mSiteManager = null;

  /**
   * @return the SiteManager component
   */
  public SiteManager getSiteManager() {
    return mSiteManager;
  }

  /**
   * @param pSiteManager set the SiteManager component
   */
  public void setSiteManager(SiteManager pSiteManager) {
    mSiteManager = pSiteManager;
  }
  

  //-----------------------------------------------------------------------------------
  // PROPERTY: PreviewContext
  //-----------------------------------------------------------------------------------

  private String mPreviewContextPath = "/atg/userprofiling/preview/PreviewContext";

  /**
   * @return the preview context path
   */
  public String getPreviewContextPath() {
    return mPreviewContextPath;
  }

  /**
   * @param pPreviewContextPath the preview context path to set
   */
  public void setPreviewContextPath(String pPreviewContextPath) {
    mPreviewContextPath = pPreviewContextPath;
  }
  
  
  //-----------------------------------------------------------------------------------
  // PROPERTY: SitesEnabled
  //-----------------------------------------------------------------------------------
  
  private boolean mSitesEnabled = true;
  
  public boolean isSitesEnabled() throws RepositoryException {
    // The local flag is checked first, so the SiteManager is only consulted when the flag is true;
    // both must hold for sites to count as enabled.
    return mSitesEnabled && getSiteManager().isMultisiteEnabled();
  }

  public void setSitesEnabled(boolean pSitesEnabled) {
    mSitesEnabled = pSitesEnabled;
  }


  //-----------------------------------------------------------------------------------
  // PROPERTY: DefaultPreviewSiteId
  //-----------------------------------------------------------------------------------

  private String mDefaultPreviewSiteId;
  
  public String getDefaultPreviewSiteId() {
    return mDefaultPreviewSiteId;
  }

  public void setDefaultPreviewSiteId(String pDefaultPreviewSiteId) {
    mDefaultPreviewSiteId = pDefaultPreviewSiteId;
  }


  //-----------------------------------------------------------------------------------
  // PROPERTY: PreviewDomain
  //-----------------------------------------------------------------------------------
  private String mPreviewDomain = null;

  /**
   * Returns the preview domain name. If this property is not set, the domain is
   * derived from the server name of the current request.
   * 
   * @return A preview domain name, or <code>null</code> if it cannot be determined.
   */
  public String getPreviewDomain() {
    // A configured domain always wins; an empty string counts as unset and falls through to
    // deriving the domain from the request.
    if (!StringUtils.isEmpty(mPreviewDomain)) {
      return mPreviewDomain;
    }
    else {
      try {
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        // Outside a request thread there is no server name to derive from, so the domain is
        // unknown.
        if (request == null)
          return null;

        String previewServerName = request.getServerName();
        return PreviewUtils.derivePreviewDomain(previewServerName);
      }
      catch (Throwable t) {
        if (isLoggingError())
          logError(t);
      }

      return null;
    }
  }

  /**
   * Manually set the preview domain for the web application in production.
   * @param pPreviewDomain The preview application domain name.
   */
  public void setPreviewDomain(String pPreviewDomain) {
    mPreviewDomain = pPreviewDomain;
  }

  
  //-----------------------------------------------------------------------------------
  // METHODS
  //-----------------------------------------------------------------------------------

  /**
   * @return list of preview Sites available, using the current preview context.
   */
  public List<PreviewSite> getPreviewSites() throws RepositoryException {
    return getPreviewSites(getPreviewContext());
  }
  
  /**
   * @param pContext Preview context
   */
  public List<PreviewSite> getPreviewSites(PreviewContext pContext) throws RepositoryException {
    RepositoryItem[] sites = getSiteManager().getAllSites();
    String currentPreviewSiteId = null;
    
    // Get Current site from user's session
    if (pContext != null) {
      currentPreviewSiteId = pContext.getPreviewSiteId();
      // The default id only fills in for a blank context value; with no context at all the current
      // id stays null and the first entry is selected later.
      if (StringUtils.isBlank(currentPreviewSiteId) && !StringUtils.isBlank(getDefaultPreviewSiteId())) {
        currentPreviewSiteId = getDefaultPreviewSiteId();
      }
    }
    
    // Starts empty so callers get an empty list, never null, when the SiteManager has no sites.
    List<PreviewSite> previewSites = new LinkedList<PreviewSite>();
    PreviewSite previewSite = null;
    PreviewSite defaultPreviewSite = null;
    boolean isCurrentPreviewSiteFound = false;
    if(sites != null && sites.length > 0) {
      previewSites = new LinkedList<PreviewSite>();
      for(RepositoryItem site : sites) {
        previewSite = new PreviewSite(site.getRepositoryId(), (String) site.getPropertyValue("name"));
        
        // Matching is by repository id, and the default site can be both selected here and moved
        // to the front below.
        if (currentPreviewSiteId != null && currentPreviewSiteId.equals(previewSite.getId())) {
          previewSite.setSelected(true);
          isCurrentPreviewSiteFound = true;
        }
        
        // The default site is held aside rather than added, so sorting cannot move it from the
        // first position.
        if (!StringUtils.isBlank(getDefaultPreviewSiteId()) && getDefaultPreviewSiteId().equals(previewSite.getId())) {
          defaultPreviewSite = previewSite;
        }
        else {
          previewSites.add(previewSite);
        }
      }
      
      // Orders the remaining sites by label with case ignored; for example "beta" and "Alpha"
      // become Alpha, beta.
      Collections.sort(previewSites, new PreviewSiteComparator());
      
      if (defaultPreviewSite != null) {
        // Inserted after sorting so the default always ends up at index 0.
        previewSites.add(0, defaultPreviewSite);
      }
      
      // With no current id the first entry is selected, which is the default site if one was
      // configured, else the alphabetically first site.
      if (currentPreviewSiteId == null) {
        previewSites.get(0).setSelected(true);
      }
    }
    
    // An empty list is only an error worth logging when sites are enabled; otherwise it is
    // expected and silent.
    if(previewSites.size() == 0) {
      if (isSitesEnabled()) {
        vlogError(ResourceUtils.getMsgResource("noPreviewSites", RESOURCE_BUNDLE , sResourceBundle, new String[0]),
                  new Object[0]);
      }
    }
    else if (!isCurrentPreviewSiteFound && currentPreviewSiteId != null) {
      // The current id named no existing site, so selection falls back to the first entry. For
      // example, context id "s9" with default "s1" among the sites selects s1, and the warning
      // names both ids.
      previewSites.get(0).setSelected(true);
      vlogWarning(ResourceUtils.getMsgResource("wrongCurrentPreviewSite", RESOURCE_BUNDLE , sResourceBundle, new String[] {currentPreviewSiteId, previewSites.get(0).getId()}),
                  new Object[0]);
    }
                    
    return previewSites;
  }

  // -----------------------------------------------
  /**
   * @return the count of available preview Sites.
   */
  public int getPreviewSiteCount() throws RepositoryException {
    // Counts every site, including the default, with no context or selection logic; a null array
    // counts as zero.
    RepositoryItem[] sites = getSiteManager().getAllSites();
    if(sites == null)
      return 0;
    return sites.length;
  }

  // -----------------------------------------------
  /**
   * @return the PreviewContext.
   */
  public PreviewContext getPreviewContext() {
    DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();
    if(req != null) {
      // The context is resolved by path on each call, so each request sees its own PreviewContext;
      // outside a request the result is null.
      return (PreviewContext) req.resolveName(getPreviewContextPath());
    }
    return null;
  }

  // -----------------------------------------------
  /**
   * Set the current previewSiteId in the current PreviewContext.
   */
  public void setPreviewSiteInSession(String pPreviewSiteId) {
    PreviewContext pc = getPreviewContext();
    if (pc != null) {
      // Silently does nothing when there is no request or the context path does not resolve.
      pc.setPreviewSiteId(pPreviewSiteId);
    }
  }
  
  
  //-----------------------------------------------------------------------------------
  // INNER CLASS: PreviewSiteComparator
  //-----------------------------------------------------------------------------------

  /**
   * Compares two PreviewSite objects by site name (case insensitive).
   */
  static public class PreviewSiteComparator implements Comparator<PreviewSite> {
    public int compare(final PreviewSite pPreviewSite1, final PreviewSite pPreviewSite2) {
      // Sites with labels that differ only in case compare equal; Collections.sort is stable, so
      // such sites keep their original order.
      return pPreviewSite1.getLabel().compareToIgnoreCase(pPreviewSite2.getLabel());
    }
  }


  //-----------------------------------------------------------------------------------
  // INNER CLASS: PreviewSite
  //-----------------------------------------------------------------------------------

  /**
   * A class used to represent a site in a preview web page
   */  
  public static class PreviewSite {
    // ----------------------------------
    private String mId = null;
    
    public String getId() {
      return mId;
    }
    
    public void setId(String pId) {
      mId = pId;
    }

    // ----------------------------------
    private String mLabel = null;  

    public String getLabel() {
      return mLabel;
    }

    public void setLabel(String pLabel) {
      mLabel = pLabel;
    }
    
    // ----------------------------------
    private boolean mSelected = false;  

    public boolean isSelected() {
      return mSelected;
    }

    public void setSelected(boolean pSelected) {
      mSelected = pSelected;
    }
    
    // ----------------------------------
    public PreviewSite() {
    }
        
    /**
     * Leaves the site unselected; getPreviewSites decides selection after building every entry.
     */
    public PreviewSite(String pId, String pLabel) {
      this();
      setId(pId);
      setLabel(pLabel);
    }

    /**
     * Lets a caller set the selection flag in one step instead of calling setSelected afterwards.
     */
    public PreviewSite(String pId, String pLabel, boolean pSelected) {
      this(pId, pLabel);
      setSelected(pSelected);
    }
  }
}
