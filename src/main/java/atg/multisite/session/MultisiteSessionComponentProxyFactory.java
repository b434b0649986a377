package atg.multisite.session;

import atg.multisite.NucleusComponentShareableType;
import atg.multisite.ProfileRealmManager;
import atg.multisite.ShareableType;
import atg.multisite.ShareableTypeChangeListener;
import atg.multisite.Site;
import atg.multisite.SiteContext;
import atg.multisite.SiteContextException;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteGroup;
import atg.multisite.SiteGroupManager;
import atg.naming.NameContext;
import atg.nucleus.Configuration;
import atg.nucleus.PostStartupAction;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryException;
import atg.service.proxy.multitarget.MultiTargetComponentProxyFactory;
import atg.service.proxy.multitarget.ProxyCallback;
import atg.service.proxy.multitarget.ProxyCallbackFactory;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
 * This component proxy factory organizes proxied components into their
 * own named backing store ("contexts") per site and/or group of sites and/or profile realm.
 * The site/site groups with which to work are determined by the Nucleus component paths
 * that the shareable types reference.  So, not all session-scoped Nucleus components pay
 * the penalty of being proxied per site--only the shareable component paths
 * referenced by site groups.
 * <p>
 * If partitionByRealm is true and profile realms are enabled, session-scoped Nucleus components
 * will not be shared across different profile realms, with the exception described for
 * setComponentsNotToPartitionByRealm().
 *
 */
public class MultisiteSessionComponentProxyFactory extends
    MultiTargetComponentProxyFactory implements ShareableTypeChangeListener {

  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/multisite/session/MultisiteSessionComponentProxyFactory.java#3 $$Change: 788278 $";

  public static final String CMPN_ID_PREFIX = "cmpn-";

  /**
   * Site-specific contexts use this prefix plus the site ID.
   */
  public static final String SITE_ID_CONTEXT_PREFIX = "site-";

  /**
   * Site group-specific contexts use this prefix plus the site group ID.
   */
  public static final String SITE_GROUP_ID_CONTEXT_PREFIX = "siteGroup-";

  /**
   * Profile realm-specific contexts use this prefix plus the profile realm ID
   * retrieved by calling ProfileRealmManager.getCurrentRealmId().
   */
  public static final String PROFILE_REALM_ID_CONTEXT_PREFIX = "profileRealm-";

  //-------------------------------------
  // Properties
  //-------------------------------------

  /*
   * Property: partitionByRealm
   */
  private boolean mPartitionByRealm;

  /**
   * This property indicates whether the session component proxy factory
   * should consider the current realm (if profile realms are in
   * effect) when evaluating which data store to access.
   * @param pPartitionByRealm The partitionByRealm to set.
   */
  public void setPartitionByRealm(boolean pPartitionByRealm) {
    mPartitionByRealm = pPartitionByRealm;
  }

  /**
   * This property indicates whether the session component proxy factory
   * should consider the current realm (if profile realms are in
   * effect) when evaluating which data store to access.
   * @return Returns the partitionByRealm.
   */
  public boolean isPartitionByRealm() {
    return mPartitionByRealm;
  }

  /*
   * Property: componentsNotToPartitionByRealm
   */
  private Set<String> mComponentsNotToPartitionByRealmSet;
  /**
   * Guards the rebuild of the exclusion set from the configured array.
   */
  private Object mComponentsNotToPartitionByRealmLock = new Object();
  /**
   * Set by the setter; canPartitionByRealm rebuilds the set on its next call and clears this.
   */
  private boolean mComponentsNotToPartitionByRealmChanged = false;
  /**
   * Nucleus component paths to exclude from being partitioned by realm when
   * partitionByRealm is set to true.  Components in this list are shared among
   * all profile realms.
   *
   * @param pComponentsToDontPartitionByRealm array of Nucleus component paths.
   */
  public void setComponentsNotToPartitionByRealm(String[] pComponentsToDontPartitionByRealm) {
    // Only the array and the flag change here; the lookup set is rebuilt lazily in
    // canPartitionByRealm.
    mComponentsNotToPartitionByRealm = pComponentsToDontPartitionByRealm;
    mComponentsNotToPartitionByRealmChanged = true;
  }

  /**
   * This property indicates which Nucleus component paths are not(!) to be partitioned by
   * profile realm.
   *
   * @return array of Nucleus component paths.
   */
  public String[] getComponentsNotToPartitionByRealm() {
    return mComponentsNotToPartitionByRealm;
  }
  private String[] mComponentsNotToPartitionByRealm;

  /**
   * This property indicates what Nucleus path may be found to the SiteGroupManager
   * (defaulted to "/atg/multisite/SiteGroupManager").
   *
   * @param pSiteGroupManagerPath The siteGroupManager path to set.
   */
  public void setSiteGroupManagerPath(String pSiteGroupManagerPath) {
    mSiteGroupManagerPath = pSiteGroupManagerPath;
  }

  /**
   * This property indicates what path to resolve to the SiteGroupManager
   * (defaulted to "/atg/multisite/SiteGroupManager").
   * If siteGroupManager is set instead, this can be null.
   *
   * @return Returns the siteGroupManager path.
   */
  public String getSiteGroupManagerPath() {
    return mSiteGroupManagerPath;
  }
  private String mSiteGroupManagerPath = "/atg/multisite/SiteGroupManager";

  /**
   * This property indicates which SiteGroupManager contains ShareableType objects
   * and site groups.
   * <p>
   * This property may be left unset and the siteGroupManagerPath specified instead.
   *
   * @param pSiteGroupManager The siteGroupManager to set.
   */
  public void setSiteGroupManager(SiteGroupManager pSiteGroupManager) {
    mSiteGroupManager = pSiteGroupManager;
    // Before the service is running, postStartup does the recalculation instead.
    if (isRunning() && null != mSiteGroupManager) {
      recalculateNucleusPathToShareableType();
    }
  }

  /**
   * This property indicates which SiteGroupManager contains ShareableType objects
   * and site groups.
   * <p>
   * This property may be left unset and the siteGroupManagerPath specified instead.
   *
   * @return Returns the siteGroupManager.
   */
  public SiteGroupManager getSiteGroupManager() {
    return mSiteGroupManager;
  }
  private SiteGroupManager mSiteGroupManager;

  /**
   * This property indicates what Nucleus path may be found to the SiteContextManager
   * (defaulted to "/atg/multisite/SiteContextManager").
   *
   * @param pSiteContextManagerPath The SiteContextManager path to set.
   */
  public void setSiteContextManagerPath(String pSiteContextManagerPath) {
    mSiteContextManagerPath = pSiteContextManagerPath;
  }

  /**
   * This property indicates what path to resolve to the SiteContextManager
   * (defaulted to "/atg/multisite/SiteContextManager").
   * If siteContextManager is set instead, this can be null.
   *
   * @return Returns the siteContextManager path.
   */
  public String getSiteContextManagerPath() {
    return mSiteContextManagerPath;
  }
  private String mSiteContextManagerPath = "/atg/multisite/SiteContextManager";

  /**
   * This property indicates which SiteContextManager manages the
   * site contexts.
   * <p>
   * This property may be left unset and the siteContextManagerPath specified instead.
   *
   * @param pSiteContextManager The SiteContextManager to set.
   */
  public void setSiteContextManager(SiteContextManager pSiteContextManager) {
    mSiteContextManager = pSiteContextManager;
  }

  /**
   * This property indicates which SiteContextManager manages the
   * site contexts.
   * <p>
   * This property may be left unset and the siteContextManagerPath specified instead.
   *
   * @return Returns the siteContextManager.
   */
  public SiteContextManager getSiteContextManager() {
    return mSiteContextManager;
  }
  private SiteContextManager mSiteContextManager;

  /**
   * The map of Nucleus session-scoped component paths
   * keys and shareable type IDs values.
   */
  private volatile Map<String, String> mNucleusPathToShareableType = new HashMap<String, String>();

  /**
   * Set the nucleus path to shareable type map.
   * @param pNucleusPathToShareableType The nucleusPathToShareableType to set.
   */
  public void setNucleusPathToShareableType(Map<String, String> pNucleusPathToShareableType) {
    // Replaces the whole map; recalculateNucleusPathToShareableType builds a new map and swaps it
    // in here, so readers of the volatile field see either the old or the new complete map.
    mNucleusPathToShareableType = pNucleusPathToShareableType;
  }

  /**
   * The map of Nucleus session-scoped component paths
   * keys and shareable type IDs values.
   *
   * @return Returns the nucleusPathToShareableType.
   */
  public Map<String, String> getNucleusPathToShareableType() {
    return mNucleusPathToShareableType;
  }

  /**
   *  This property indicates what Nucleus path to resolve the
   *  parent ArrayComponentProxyFactory from.
   *
   * @param pArrayComponentProxyFactoryPath The arrayComponentProxyFactoryPath to set.
   */
  public void setArrayComponentProxyFactoryPath(String pArrayComponentProxyFactoryPath) {
    mArrayComponentProxyFactoryPath = pArrayComponentProxyFactoryPath;
  }

  /**
   *  This property indicates what Nucleus path to resolve the
   *  parent ArrayComponentProxyFactory from.
   *  It defaults to /atg/dynamo/service/ArrayComponentProxyFactory.
   *
   * @return Returns the arrayComponentProxyFactoryPath.
   */
  public String getArrayComponentProxyFactoryPath() {
    return mArrayComponentProxyFactoryPath;
  }
  private String mArrayComponentProxyFactoryPath = "/atg/dynamo/service/ArrayComponentProxyFactory";

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Gets the ProfileRealmManager to use for profile realm services.
   * The default implementation retrieves it from the SiteContextManager, if
   * a SiteContextManager is available, and returns null otherwise.
   *
   * @return the ProfileRealmManager to use for profile realm services.
   */
  public ProfileRealmManager getProfileRealmManager() {
    // Null when no SiteContextManager is set; callers check for null before testing realm
    // settings.
    if (getSiteContextManager() == null) {
      return null;
    }
    return getSiteContextManager().getProfileRealmManager();
  }

  /**
   * Gets the current site from the current SiteContext.
   *
   * @return the current site, or null if there is no current site context.
   */
  public Site getCurrentSite() {
    SiteContext siteContext = SiteContextManager.getCurrentSiteContext();
    if (siteContext != null) {
      return siteContext.getSite();
    }
    return null;
  }

  /**
   * Gets the current site ID, if a current site is available.
   *
   * @return the current site ID, if one available.
   */
  public String getCurrentSiteId() {
    Site siteFound = getCurrentSite();
    if (siteFound != null) {
      return siteFound.getId();
    }
    return null;
  }

  /*
   * @see atg.service.proxy.multitarget.MultiTargetComponentProxyFactory#getProxyContextKey()
   */
  public String getProxyContextKey(String pComponentPath) {
    // Key forms for a shareable component with current site "s1": in site group "g1" gives
    // "siteGroup-g1", in no group gives "site-s1", and with no current site gives null. Other
    // components get "profileRealm-" plus the realm ID, or null.
    String strShareableType = mNucleusPathToShareableType.get(pComponentPath);
    if (null != strShareableType) {
      // The component belongs to a shareable type, so the site group of the current
      // site for that shareable type determines the context.
      SiteGroup siteGroup = null;
      Site siteCur = getCurrentSite();
      if (siteCur != null) {
        siteGroup = getSiteGroupManager().getSiteGroup(siteCur.getId(), strShareableType);
      }
      if (siteGroup == null) {
        // No site group found, so use a site-specific context if there is a current site.
        String strSiteId = getCurrentSiteId();
        if (strSiteId != null) {
          return SITE_ID_CONTEXT_PREFIX + strSiteId;
        }
        // Otherwise, there is no context key.
        return null;
      } else {
        // One proxy context per site group.
        return SITE_GROUP_ID_CONTEXT_PREFIX + siteGroup.getId();
      }
    } else {
      // Return the realm ID of the current realm when partitioning by realm applies,
      // and null otherwise.
      if (getProfileRealmManager() != null && getProfileRealmManager().isProfileRealmsEnabled()&&
          isPartitionByRealm()&&
          canPartitionByRealm(pComponentPath)&&
          (!getProfileRealmManager().isCurrentlyDefaultRealm())) {
        String realmId = ProfileRealmManager.getCurrentRealmId();
        return PROFILE_REALM_ID_CONTEXT_PREFIX + realmId;
      } else {
        return null;
      }
    }
  }

  /**
   * Pushes a site context with an empty site, so the components that aren't specific to
   * any particular site will be used from this point until another site context
   * is pushed.
   *
   * @see atg.service.proxy.multitarget.MultiTargetComponentProxyFactory#pushNullProxyContextKey()
   */
  public void pushNullProxyContextKey(String pComponentPath) {
    // With no empty site context nothing is pushed; a push failure is logged rather than thrown.
    try {
      SiteContext emptySiteContext = getSiteContextManager().getEmptySiteContext();
      if (emptySiteContext != null) {
        getSiteContextManager().pushSiteContext(emptySiteContext);
      }
    } catch (SiteContextException e) {
      logError(e);
    }
  }

  /**
   * Pops the site context with an empty site.
   *
   * @see atg.service.proxy.multitarget.MultiTargetComponentProxyFactory#popProxyContextKey()
   */
  public String popProxyContextKey(String pComponentPath) {
    // Always returns null; the context popped is the empty site context.
    SiteContext emptySiteContext = getSiteContextManager().getEmptySiteContext();
    getSiteContextManager().popSiteContext(emptySiteContext);
    return null;
  }

  /**
   * Whether the proxy context is overridden for the given component path.
   *
   * @see atg.service.proxy.multitarget.AbstractProxyFactory#getProxyContextOverrideFlag()
   */
  public Boolean getProxyContextOverride(String pNucleusPath, String pProxyContext) {
    // No override without a proxy context.
    if (pProxyContext == null) {
      return null;
    }
    // Get the shareable type ID mapped to the path (if any).
    String strShareableType = mNucleusPathToShareableType.get(pNucleusPath);
    // Components mapped to a shareable type are always overridden.
    // Otherwise, components partitioned by the current non-default realm are overridden.
    if (strShareableType != null||
        ((getProfileRealmManager() != null && getProfileRealmManager().isProfileRealmsEnabled() &&
        isPartitionByRealm()&&
            canPartitionByRealm(pNucleusPath)) &&
            (!getProfileRealmManager().isCurrentlyDefaultRealm()))) {
      // Same predicate as getProxyContextKey.
      return Boolean.TRUE;
    } else {
      return null;
    }
  }

  /**
   * Registers a post-startup action that connects the site managers.
   *
   * @see atg.service.proxy.multitarget.AbstractProxyFactory#doStartService()
   */
  @Override
  public void doStartService() throws ServiceException {
    // The base service starts first; resolving the site managers waits for postStartup, which runs
    // once Nucleus has finished starting.
    super.doStartService();

    // The rest waits until Nucleus has started.
    getNucleus().addPostStartupAction(new PostStartupAction() {
      public static final String CLASS_VERSION =
          "$Id: //product/DPS/version/10.2/Java/atg/multisite/session/MultisiteSessionComponentProxyFactory.java#3 $$Change: 788278 $";

      public void performAction() {
        postStartup();
      }
    });
  }

  /**
   * Performs any required actions that need to wait until all of
   * Nucleus has finished starting.
   */
  protected void postStartup() {
    // A directly configured manager wins over the path; the path is resolved only while the
    // manager is unset.
    if (getSiteGroupManager() == null &&
        getSiteGroupManagerPath() != null) {
      setSiteGroupManager((SiteGroupManager)getNucleus().resolveName(getSiteGroupManagerPath()));
    }
    if (getSiteGroupManager() == null) {
      // Missing managers are logged, not thrown, so startup continues; without a SiteGroupManager
      // the shareable type map stays as configured.
      logError("Required property siteGroupManager not set.");
    }
    if (getSiteContextManager() == null &&
        getSiteContextManagerPath() != null) {
      setSiteContextManager((SiteContextManager)getNucleus().resolveName(getSiteContextManagerPath()));
    }
    if (getSiteContextManager() == null) {
      logError("Required property siteContextManager not set.");
    }

    // Recalculates even if setSiteGroupManager already did, which covers a manager set directly
    // before the service was running.
    if (getSiteGroupManager() != null) {
      recalculateNucleusPathToShareableType();
    }

    // Activate the proxy factory only when sites exist.
    try {
      // With no sites the factory stays inactive; createSessionNameContext in the session manager
      // activates it once sites exist.
      if (getSiteContextManager() != null &&
          getSiteContextManager().getSiteManager().getSiteCount() > 0) {
        ensureProxyFactoryActive();
      }
    }
    catch (RepositoryException e) {
      logError(e);
    }
  }

  /**
   * Returns a proxy for session-scoped components that are site-specific or
   * partitioned by realm, and the object itself otherwise.
   *
   * @param pConfiguration Configuration information from Nucleus.
   * @param pNameContext Name context of the Nucleus component.
   * @param pAbsoluteName Absolute name of the Nucleus component.
   * @param pObject Instance of the Nucleus component.
   */
  @Override
  public Object getProxy(Configuration pConfiguration,
                         NameContext pNameContext,
                         String pAbsoluteName,
                         Object pObject) {

    // Only session-scoped components are proxied; others are returned unchanged, with a warning if
    // their path is mapped to a shareable type.
    if (!"session".equals(pConfiguration.getScope())) {
      if (isLoggingWarning() && null != mNucleusPathToShareableType.get(pAbsoluteName)) {
        logWarning("Component " + pAbsoluteName + " is in the list of components registered " +
            "to be site specific, however, it is not a session-scoped component.");
      }
      return pObject;
    }

    // Only proxy cases where there is some reason to have these be partitioned
    // by realm or by site or site group. Otherwise, return the object unchanged.
    boolean bShouldProxy = false;
    // Same predicate as getProxyContextKey, except that the realm part does not depend on the
    // realm that is current when the proxy is requested.
    if ((null != mNucleusPathToShareableType.get(pAbsoluteName))||
          (getProfileRealmManager() != null && getProfileRealmManager().isProfileRealmsEnabled() &&
              isPartitionByRealm()&&
              canPartitionByRealm(pAbsoluteName))) {
      bShouldProxy = true;
    }

    if (!bShouldProxy) {
      return pObject;
    }

    return super.getProxy(pConfiguration, pNameContext, pAbsoluteName, pObject);
  }

  /**
   * All session components are eligible to be proxied.
   */
  @SuppressWarnings("unchecked")
  protected boolean canProxyClass(Class pClass) {
    // Every class is accepted here; getProxy does the filtering by scope and path.
    return true;
  }

  /**
   * Ensures that this proxy factory is enabled and that its parent proxy factory
   * is the Nucleus component proxy factory.
   */
  public void ensureProxyFactoryActive() {
    // Can be called repeatedly, as createSessionNameContext does for each new name context: the
    // parent path is resolved only while there is no parent, and the Nucleus factory is changed
    // only when it differs.
    setEnabled(true);

    // Resolving the parent path lets the parent proxy factory load this one.
    if (getParentProxyFactory() == null) {
      resolveName(getArrayComponentProxyFactoryPath());
    }

    if (getParentProxyFactory() == null) {
      // Only a warning; the factory stays enabled without a parent.
      vlogWarning("Not loaded by {0} as expected.", new Object[]{getArrayComponentProxyFactoryPath()});
    } else if (getNucleus().getComponentProxyFactory() != getParentProxyFactory()) {
      getParentProxyFactory().setAsNucleusComponentProxyFactory();
    }
  }

  /*
   * Creates the ProxyCallback delegate for this implementation,
   * a SiteComponentProxyCallback.
   */
  public ProxyCallback createCallback(Object pTarget, String pAbsoluteName, String pScope) {
    // The callback records site IDs in the session name context as targets are added.
    return new SiteComponentProxyCallback(this, pTarget, pAbsoluteName, pScope);
  }

  protected void recalculateNucleusPathToShareableType() {
    // Built into a fresh map and swapped in at the end, so a rebuild never exposes a half-filled
    // map. A path listed under two shareable types maps to whichever is iterated last.
    Map<String, String> map = new HashMap<String, String>();
    SiteGroupManager sgm = getSiteGroupManager();
    // Only the session-scoped Nucleus component shareable types are of interest.
    Collection<ShareableType> collTypes =
        sgm.getShareableTypesByGenre("atg.SessionScopedNucleusComponent");
    if (collTypes != null) {
      for (ShareableType shareTypeCur : collTypes) {
        // Only NucleusComponentShareableType entries contribute paths.
        if (shareTypeCur instanceof NucleusComponentShareableType) {
          String[] paths = ((NucleusComponentShareableType) shareTypeCur).getPaths();
          if (paths != null) {
            for (String strPath : paths) {
              map.put(strPath, shareTypeCur.getId());
            }
          }
        }
      }
    }
    setNucleusPathToShareableType(map);
  }

  /**
   * Rebuilds on every shareable type change; relies on siteGroupManager being set.
   */
  public void shareableTypesChanged() {
    recalculateNucleusPathToShareableType();
  }

  /**
   * Whether it is okay to partition the session context of the component having the specified
   * path by realm ID.  The lookup set is rebuilt when the componentsNotToPartitionByRealm
   * property has changed.
   *
   * @param pComponentPath
   * @return true if the component having the specified path may be partitioned by
   *         realm ID, or false if not.
   */
  protected boolean canPartitionByRealm(String pComponentPath) {
    // The array is read once so the check and the rebuild use the same array even if the setter
    // runs concurrently. The flag is tested again under the lock so only one caller rebuilds.
    String[] componentsToDontPartitionByRealm = mComponentsNotToPartitionByRealm;

    if (mComponentsNotToPartitionByRealmChanged && componentsToDontPartitionByRealm != null) {
      synchronized (mComponentsNotToPartitionByRealmLock) {
        if (mComponentsNotToPartitionByRealmChanged) {
          mComponentsNotToPartitionByRealmSet = new HashSet<String>(componentsToDontPartitionByRealm.length);
          for (String componentName : componentsToDontPartitionByRealm) {
            mComponentsNotToPartitionByRealmSet.add(componentName);
          }
          mComponentsNotToPartitionByRealmChanged = false;
        }
      }
    }

    // A null path is never partitioned.
    if (pComponentPath == null) {
      return false;
    }

    // Example: exclusions {"/a/B"} make "/a/B" false and "/a/C" true; with no exclusions every
    // non-null path is true.
    if (mComponentsNotToPartitionByRealmSet == null || mComponentsNotToPartitionByRealmSet.size() == 0) {
      // No exclusions configured.
      return true;
    }

    boolean isInSet = mComponentsNotToPartitionByRealmSet.contains(pComponentPath);
    return !isInSet;
  }

  /**
   * ProxyCallback implementation that records the current site ID in the session
   * name context when a proxy target is added.
   */
  public class SiteComponentProxyCallback extends ProxyCallback {

    public static final String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/multisite/session/MultisiteSessionComponentProxyFactory.java#3 $$Change: 788278 $";

    public SiteComponentProxyCallback(ProxyCallbackFactory pProxyFactory, Object pTarget,
        String pAbsoluteName, String pScope) {
      super(pProxyFactory, pTarget, pAbsoluteName, pScope);
    }

    @Override
    public void addProxyTarget(String pTargetKey, Object pTarget) {
      // Record that this nucleus component has an object instantiated under the current site.
      super.addProxyTarget(pTargetKey, pTarget);
      // Records the current site in the session's known site IDs, which saveSessionData uses to
      // decide which sites to back up. Nothing is recorded without a current site, a request or a
      // multisite name context.
      SiteContext siteContext = SiteContextManager.getCurrentSiteContext();
      if (siteContext != null) {
        Site siteCurrent = siteContext.getSite();
        if (siteCurrent != null) {
          DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
          if (request != null) {
            // Creates the session if none exists yet, so the site ID has somewhere to be recorded.
            HttpSession session = request.getSession(true);
            if (session != null) {
              NameContext nc = ServletUtil.getSessionNameContext(request, session, request.getNucleus());
              if (nc instanceof MultisiteSessionNameContext) {
                MultisiteSessionNameContext s =
                    (MultisiteSessionNameContext)nc;
                // The set ignores duplicates, so repeated targets under one site add a single
                // entry.
                s.getKnownSiteIds().add(siteCurrent.getId());
              }
            }
          }
        }
      }
    }
  }
}
