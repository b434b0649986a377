package atg.multisite.session;

import atg.core.util.StringUtils;
import atg.multisite.SiteContext;
import atg.multisite.SiteContextException;
import atg.multisite.SiteManager;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.service.proxy.multitarget.MultiTargetProxy;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.servlet.SessionNameContext;
import atg.servlet.sessiontracking.DynamoSessionManager;
import atg.servlet.sessiontracking.GenericSessionManager;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Session persistence manager for Multisite sessions.
 * Allows saving session objects and restoring them into the
 * HttpSession and MultisiteSessionNameContext even when site-specific
 * proxied objects have to be resolved from the MultisiteSessionComponentProxyFactory;
 * the site context is switched appropriately
 * for each site that the session uses.
 */

public class MultisiteComponentSessionManager extends GenericSessionManager implements
    DynamoSessionManager.SessionNameContextFactory {

  public static String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/multisite/session/MultisiteComponentSessionManager.java#2 $$Change: 768647 $";

  /**
   * Zero-length array passed to toArray, which then allocates an array of the set's size.
   */
  static final String[] EMPTY_STRING_ARRAY = new String[0];
  /** The attribute prefix that is going to be used for MultiSiteComponent attributes. */
  static final String FAILOVER_MULTI_ATTRIBUTE_PREFIX = "atg.failover.multisite-";
  /** Attribute name used to store which multisite IDs have their session data currently saved.
   *  This is the list of multisite IDs in a single path element (see
   *  {@link atg.multisite.session.MultisiteSessionNameContext#getKnownSiteIds()}).
   */
  static final String FAILOVER_MULTISITE_IDS_ATTRIBUTE = "atg.failover.multisiteIds";

  private MultisiteSessionComponentProxyFactory mComponentProxyFactory;

  /**
   * Set the component proxy factory.
   * The component proxy factory is used to switch site contexts, so
   * that proxied objects can be resolved for each site during saving and restoration.
   */
  public void setComponentProxyFactory(MultisiteSessionComponentProxyFactory pComponentProxyFactory) {
    mComponentProxyFactory = pComponentProxyFactory;
  }

  /**
   * @return the component proxy factory which is able to determine a current site ID.
   */
  public MultisiteSessionComponentProxyFactory getComponentProxyFactory() {
    return mComponentProxyFactory;
  }

  private SiteManager mSiteManager;

  public void setSiteManager(SiteManager pSiteManager) {
    mSiteManager = pSiteManager;
  }

  public SiteManager getSiteManager() {
    return mSiteManager;
  }

  public String getCurrentSiteId() {
    return mComponentProxyFactory.getCurrentSiteId();
  }

  /**
   * A null site ID pushes a null context and returns null; an unknown ID throws before anything is
   * pushed. Whatever this returns must be handed to popSiteContext, even when null, so pushes and
   * pops stay paired.
   */
  public SiteContext pushSiteContextById(String pSiteId) throws SiteContextException {
    if (pSiteId == null) {
      getComponentProxyFactory().getSiteContextManager().pushSiteContext(null);
      return null;
    } else {
      SiteContext siteContext = getComponentProxyFactory().getSiteContextManager().getSiteContext(pSiteId);
      if (siteContext == null) {
        throw new SiteContextException("Failed to find site with site id of " + pSiteId);
      }
      getComponentProxyFactory().getSiteContextManager().pushSiteContext(siteContext);
      return siteContext;
    }
  }

  public void popSiteContext(SiteContext pSiteContext) {
    getComponentProxyFactory().getSiteContextManager().popSiteContext(pSiteContext);
  }

  /**
   * Proxy activation follows the existence of sites, so a site added after startup still activates
   * the factory when the next session name context is created.
   */
  public SessionNameContext createSessionNameContext(Nucleus pNucleus) {
    if (hasSites()) {
      // Make sure the component proxy factory is active once sites exist.
      getComponentProxyFactory().ensureProxyFactoryActive();
    }
    MultisiteSessionNameContext ncNew = new MultisiteSessionNameContext(pNucleus);
    ncNew.setComponentProxyFactory(getComponentProxyFactory());
    return ncNew;
  }

  @Override
  public void restoreSessionData(DynamoHttpServletRequest pRequest) {
    super.restoreSessionData(pRequest);

    // Restore attributes and components specific to each site whose data was backed up for this session.
    String strSiteIdsString = (String) pRequest.getSession().getAttribute(FAILOVER_MULTISITE_IDS_ATTRIBUTE);
    if (strSiteIdsString == null) {
      // No site-specific data was saved.
      return;
    }
    // Inverse of the quoted join in saveSessionData, so site IDs round-trip through the single
    // session attribute.
    String[] knownSites =
        StringUtils.splitStringAtCharacterWithQuoting(strSiteIdsString, ',');
    for (String strSiteId : knownSites) {
      // Empty entries are skipped without pushing a site context.
      if (!"".equals(strSiteId)) {
        SiteContext siteContext;
        try {
          siteContext = pushSiteContextById(strSiteId);
        } catch (SiteContextException e) {
          logError("Unable to attempt to restore any session-specific components for site "
              + strSiteId, e);
          // A site that no longer resolves is logged and skipped; the remaining sites are still
          // restored.
          continue;
        }
        try {
          // No identity map here, so each site's prefixed attributes are restored independently.
          restoreSessionData(pRequest, pRequest.getSession(), new SiteSavedComponentResolver(strSiteId, null));
        } finally {
          // Popping in finally keeps the site context stack balanced if restoring one site throws.
          popSiteContext(siteContext);
        }
      }
    }
  }

  @Override
  public void saveSessionData(DynamoHttpServletRequest pRequest) {
    super.saveSessionData(pRequest);
    SessionNameContext sessionNameContext = ServletUtil.getSessionNameContext(pRequest, pRequest
        .getSession(), getNucleus());
    // Only a multisite name context tracks site IDs; other contexts keep just the data saved by
    // the superclass.
    if (!(sessionNameContext instanceof MultisiteSessionNameContext)) {
      return;
    }

    // Back up the list of site IDs whose data has been saved.
    String[] knownSiteIds = ((MultisiteSessionNameContext) sessionNameContext).getKnownSiteIds().toArray(EMPTY_STRING_ARRAY);
    // The ID list is written before the per-site saves, so a site whose context fails to push is
    // still listed and is retried, and logged, on restore.
    pRequest.getSession()
        .setAttribute(FAILOVER_MULTISITE_IDS_ATTRIBUTE,
            StringUtils.joinStringsWithQuoting(knownSiteIds, ','));

    // Save attributes and components specific to each site that has session data.
    Map<Object, Boolean> objectToRestored = new IdentityHashMap<Object, Boolean>();
    for (String strSiteId : knownSiteIds) {
      SiteContext siteContext = null;
      try {
        siteContext = pushSiteContextById(strSiteId);
      } catch (SiteContextException e) {
        logError("Unable to save site-specific session components (if any) for site "
            + strSiteId + " because failed to push site context.", e);
        continue;
      }
      try {
        saveSessionData(pRequest, pRequest.getSession(), new SiteSavedComponentResolver(strSiteId, objectToRestored));
      } finally {
        popSiteContext(siteContext);
      }
    }
  }

  /**
   * Determines whether there are any sites yet.
   */
  private boolean hasSites() {
    // Without a site manager or repository there are no sites; a repository error counts as having
    // sites so proxy activation is not skipped.
    if (getSiteManager() != null && getSiteManager().getSiteRepository() != null) {
      boolean bHasSites;
      try {
        bHasSites = getSiteManager().getSiteCount() > 0;
      }
      catch (RepositoryException e) {
        logError(e);
        // Default to true on a repository exception.
        bHasSites = true;
      }
      return bHasSites;
    } else {
      // No site manager or site repository to determine this with.
      return false;
    }
  }

  /**
   * Saved component resolver that uses the components of the current site
   * and persists the results into a site-specific attribute prefix,
   * without saving any shared components more than once
   * (in case they were saved for an earlier site).
   */
  public class SiteSavedComponentResolver extends
      GenericSessionManager.DefaultSavedComponentResolver {
    public static final String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/multisite/session/MultisiteComponentSessionManager.java#2 $$Change: 768647 $";

    /**
     * @param pSiteId the site whose components are resolved
     * @param pObjectToSaved identity map of objects already handled, or null
     */
    SiteSavedComponentResolver(String pSiteId, Map<Object,Boolean> pObjectToSaved) {
      // Binds the resolver to this manager instance.
      super(MultisiteComponentSessionManager.this);
      mSiteId = pSiteId;
      mObjectToSaved = pObjectToSaved;
      // Prevent site-specific components and attributes from colliding with those from
      // any other sites.
      mAttributePrefix = FAILOVER_MULTI_ATTRIBUTE_PREFIX + mSiteId;
    }

    String mSiteId;
    String mAttributePrefix;
    Map<Object,Boolean> mObjectToSaved;

    /**
     * Example: site ID "s1" gives "atg.failover.multisite-s1", keeping each site's saved
     * attributes apart from those of other sites.
     */
    public String getSavedAttributePrefix() {
      return mAttributePrefix;
    }

    /**
     * A proxy is unwrapped to its target for the currently pushed site, so the site-specific
     * instance is what gets saved.
     */
    public Object resolveComponent(DynamoHttpServletRequest pRequest, String pComponentName, boolean pCreate) {
      Object objResult = pRequest.resolveName(pComponentName, pCreate);
      if (objResult instanceof MultiTargetProxy) {
        objResult = ((MultiTargetProxy) objResult).getCurrentProxyTarget();
      }
      if (objResult != null && mObjectToSaved != null) {
        // A missing key yields null, which is not TRUE, so the first sighting is recorded and
        // returned; later sightings return null.
        if (Boolean.TRUE.equals(mObjectToSaved.get(objResult))) {
          // Already handled for an earlier site, so it is skipped.
          objResult = null;
        } else {
          mObjectToSaved.put(objResult, Boolean.TRUE);
        }
      }
      return objResult;
    }
  }
}
