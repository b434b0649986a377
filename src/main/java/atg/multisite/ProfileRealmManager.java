/*
 * Two kinds of per-thread state live in static ThreadLocals shared by every instance: a stack of
 * pushed realm ids that overrides the site's realm, and a flag that forces realms on.
 * getCurrentRealmId reads that stack first and the current site second. Realm and profile lookups
 * go to the profile repository. The canSite and canShareable checks use the SiteGroupManager to
 * keep every site of a group that shares Nucleus components in a single realm.
 */
package atg.multisite;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.util.Collection;

/**
 * Profile realms: when enabled, profiles are kept apart per realm, and the realm of the current
 * request is the one of its site (the site's <code>realmId</code> property), unless the thread
 * has pushed a realm.
 */
public class ProfileRealmManager extends GenericService
{
  /**
   * Configured switch; package-private, so other code in atg.multisite can read it directly,
   * without the thread flag.
   */
  boolean mProfileRealmsEnabled;

  public boolean isProfileRealmsEnabled() {
    // Boolean.TRUE.equals copes with an unset ThreadLocal, which reads as null, so only an
    // explicit force counts.
    return mProfileRealmsEnabled || Boolean.TRUE.equals(sForceEnabled.get());
  }

  /** Realm ids pushed by the current thread; the last one is the current realm. */
  private static final ThreadLocal<java.util.Deque<String>> sPushedRealmIds =
    ThreadLocal.withInitial(java.util.ArrayDeque::new);

  /** Set while the current thread works with realms even when they are not enabled. */
  private static final ThreadLocal<Boolean> sForceEnabled = new ThreadLocal<Boolean>();

  /** Makes realms count as enabled for the current thread. */
  public void setForceEnabled() {
    // Stays on for this thread until unsetForceEnabled runs on the same thread, including any
    // later work done on that thread.
    sForceEnabled.set(Boolean.TRUE);
  }

  public void unsetForceEnabled() {
    // remove clears the thread's entry instead of storing false; both read as not forced.
    sForceEnabled.remove();
  }

  /** Makes pRealmId the current realm of the current thread until popRealmId. */
  public void pushRealmId(String pRealmId) {
    // ArrayDeque rejects null, so pushing the default realm (null) throws NullPointerException.
    // Pushes nest: pushing "a" and then "b" makes "b" current until it is popped.
    sPushedRealmIds.get().push(pRealmId);
  }

  /** Ends the realm pushed last, which must be pRealmId. */
  public void popRealmId(String pRealmId) {
    java.util.Deque<String> pushed = sPushedRealmIds.get();
    // Only the top entry can be popped, and only by naming it. Example: after pushing "a" and then
    // "b", popRealmId("a") logs a warning and leaves "b" current. peek cannot give null, since
    // null is never pushed.
    if (!pushed.isEmpty() && pushed.peek().equals(pRealmId))
      pushed.pop();
    else if (isLoggingWarning())
      logWarning("Realm " + pRealmId + " was not the last one pushed");
  }

  /**
   * Null until configured, in which case getRealm returns null.
   */
  private atg.repository.Repository mProfileRepository;

  /** The repository that holds the profiles and the realms. */
  public atg.repository.Repository getProfileRepository() {
    return mProfileRepository;
  }

  public void setProfileRepository(atg.repository.Repository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }

  /**
   * Item descriptor read by getRealm.
   */
  private String mRealmItemDescriptorName = "realm";

  public String getRealmItemDescriptorName() {
    return mRealmItemDescriptorName;
  }

  public void setRealmItemDescriptorName(String pName) {
    mRealmItemDescriptorName = pName;
  }

  /** The realm item with the id, or null if there is none or it cannot be read. */
  public RepositoryItem getRealm(String pRealmId) {
    // A null id or a missing repository gives null without a lookup.
    if (pRealmId == null || getProfileRepository() == null)
      return null;
    try {
      return getProfileRepository().getItem(pRealmId, getRealmItemDescriptorName());
    }
    catch (atg.repository.RepositoryException e) {
      // Read failures are logged and reported as null, so callers cannot tell them from a missing
      // realm.
      if (isLoggingError())
        logError("Cannot read realm " + pRealmId, e);
      return null;
    }
  }

  /** The realm id of a site (its realmId property), or null. */
  public String getRealmIdForSite(String pSiteId) {
    // SiteManager is found statically; without one, or with a null site id, the answer is null.
    SiteManager sites = SiteManager.getSiteManager();
    if (pSiteId == null || sites == null)
      return null;
    try {
      RepositoryItem site = sites.getSite(pSiteId);
      Object realm = (site == null) ? null : site.getPropertyValue("realmId");
      // Any property value that is not null is turned into text with toString.
      return (realm == null) ? null : realm.toString();
    }
    catch (atg.repository.RepositoryException e) {
      if (isLoggingError())
        logError("Cannot read site " + pSiteId, e);
      return null;
    }
  }

  /** The realm item of a site, or null. */
  public RepositoryItem getRealmForSite(String pSiteId) {
    // Null at either step, whether no realm id or no realm item, gives null.
    return getRealm(getRealmIdForSite(pSiteId));
  }

  public void setProfileRealmsEnabled(boolean pProfileRealmsEnabled) {
    mProfileRealmsEnabled = pProfileRealmsEnabled;
  }

  /** The realm id of the current site, or null (the default realm) outside a site or without one. */
  /** True while the current realm is the default one (no realm) */
  public boolean isCurrentlyDefaultRealm() {
    // Delegates to the static getCurrentRealmId, so pushed realms count too.
    return getCurrentRealmId() == null;
  }

  /**
   * Static, so it reads only the ThreadLocal stack and the site context, never instance
   * configuration. A pushed realm wins: on a site with realm "a", after pushRealmId("b") the
   * result is "b".
   */
  public static String getCurrentRealmId() {
    if (!sPushedRealmIds.get().isEmpty())
      return sPushedRealmIds.get().peek();
    RepositoryItem site = SiteContextManager.getCurrentSite();
    if (site == null)
      return null;
    Object realm = site.getPropertyValue("realmId");
    return (realm == null) ? null : realm.toString();
  }

  /**
   * When null, canSiteJoinRealm and canShareableJoinSiteGroup allow every change.
   */
  private SiteGroupManager mSiteGroupManager;

  /** The manager of the site groups whose sites must share a realm. */
  public SiteGroupManager getSiteGroupManager() {
    return mSiteGroupManager;
  }

  public void setSiteGroupManager(SiteGroupManager pSiteGroupManager) {
    mSiteGroupManager = pSiteGroupManager;
  }

  private atg.repository.Repository mSiteRepository;

  /** The repository of the sites; the site manager's one when none is set. */
  public atg.repository.Repository getSiteRepository() {
    // Resolved on each call without caching, so a site manager that becomes available later is
    // still used.
    if (mSiteRepository == null && SiteManager.getSiteManager() != null)
      return SiteManager.getSiteManager().getSiteRepository();
    return mSiteRepository;
  }

  public void setSiteRepository(atg.repository.Repository pSiteRepository) {
    mSiteRepository = pSiteRepository;
  }

  /**
   * Item descriptor of the profiles that getProfileCountForRealm counts.
   */
  private String mProfileItemDescriptorName = "user";

  public String getProfileItemDescriptorName() {
    return mProfileItemDescriptorName;
  }

  public void setProfileItemDescriptorName(String pName) {
    mProfileItemDescriptorName = pName;
  }

  /**
   * Property name used by getProfileCountForRealm and getRealmId.
   */
  private String mRealmIdPropertyName = "realmId";

  /** The property of profiles and sites that holds their realm id. */
  public String getRealmIdPropertyName() {
    return mRealmIdPropertyName;
  }

  public void setRealmIdPropertyName(String pName) {
    mRealmIdPropertyName = pName;
  }

  /** @return the number of profiles of the realm; of the default realm (no realm) when pRealmId is null */
  public int getProfileCountForRealm(String pRealmId) {
    try {
      // Runs a count query instead of loading the profiles.
      atg.repository.RepositoryView view = getProfileRepository().getView(getProfileItemDescriptorName());
      atg.repository.QueryBuilder qb = view.getQueryBuilder();
      atg.repository.QueryExpression realm = qb.createPropertyQueryExpression(getRealmIdPropertyName());
      // Example: a null pRealmId counts the profiles whose realm property is null, while "r1"
      // counts those whose value equals "r1".
      atg.repository.Query query = (pRealmId == null)
        ? qb.createIsNullQuery(realm)
        : qb.createComparisonQuery(realm, qb.createConstantQueryExpression(pRealmId), atg.repository.QueryBuilder.EQUALS);
      return view.executeCountQuery(query);
    }
    catch (atg.repository.RepositoryException e) {
      // Repository failures become an unchecked IllegalStateException that keeps the cause, so
      // callers are not forced to catch them.
      throw new IllegalStateException("Cannot count the profiles of realm " + pRealmId, e);
    }
  }

  /** @return the realm id of a site, null for the default realm */
  private String getRealmId(RepositoryItem pSite) {
    // A null site and a null property both mean the default realm.
    Object realm = (pSite == null) ? null : pSite.getPropertyValue(getRealmIdPropertyName());
    return (realm == null) ? null : realm.toString();
  }

  /** @return the realm id out of an id or an asset URI (its last segment); null for none */
  private static String toRealmId(String pRealmId) {
    if (pRealmId == null || pRealmId.length() == 0)
      return null;
    // Example: "/realms/r1" becomes "r1"; "r1" has no slash, so lastIndexOf gives -1 and the whole
    // string is kept.
    return pRealmId.substring(pRealmId.lastIndexOf('/') + 1);
  }

  /** @return true when one of the types shares Nucleus components, which makes the sites share a realm */
  private static boolean sharesComponents(Collection<ShareableType> pTypes) {
    if (pTypes != null) {
      for (ShareableType type : pTypes) {
        // One component-sharing type is enough, and subclasses of NucleusComponentShareableType
        // count too; a null collection shares nothing.
        if (type instanceof NucleusComponentShareableType)
          return true;
      }
    }
    return false;
  }

  /** @return true when every site is in the realm pRealmId (null: the default realm) */
  private boolean allInRealm(Collection<? extends RepositoryItem> pSites, String pRealmId, String pSkipSiteId) {
    if (pSites != null) {
      for (RepositoryItem site : pSites) {
        // Null entries and the skipped site are passed over; a null pSkipSiteId skips nothing,
        // since equals(null) is false.
        if (site == null || site.getRepositoryId().equals(pSkipSiteId))
          continue;
        String realm = getRealmId(site);
        // A null realm matches only null: a default-realm site checked against "r1" fails, and so
        // does a site in "r1" checked against null.
        if (realm == null ? pRealmId != null : !realm.equals(pRealmId))
          return false;
      }
    }
    return true;
  }

  /**
   * @return false when the site is in a site group that shares Nucleus
   *   components with a site of another realm than pRealmId
   */
  public boolean canSiteJoinRealm(String pSiteId, String pRealmId) {
    // Without a site group manager there is nothing to check.
    if (getSiteGroupManager() == null)
      return true;
    // The requested realm may be an id or an asset URI, so it is reduced to the id before
    // comparing.
    String realmId = toRealmId(pRealmId);
    for (SiteGroup group : getSiteGroupManager().getSiteGroupsBySite(pSiteId)) {
      // The joining site is skipped, so its present realm does not count; every other site in a
      // component-sharing group must already be in the target realm.
      if (sharesComponents(group.getShareableTypes()) && !allInRealm(group.getSites(), realmId, pSiteId))
        return false;
    }
    return true;
  }

  /**
   * @return false when the shareable type shares Nucleus components and the
   *   sites of the group are not all in one realm
   */
  public boolean canShareableJoinSiteGroup(String pShareableTypeId, String pSiteGroupId, Collection<Site> pSites) {
    // Without a manager the type lookup gives null, which counts as not sharing components.
    ShareableType type = (getSiteGroupManager() == null) ? null : getSiteGroupManager().getShareableTypeById(pShareableTypeId);
    if (!(type instanceof NucleusComponentShareableType) || pSites == null || pSites.isEmpty())
      return true;
    // The first site's realm is the reference; for example, sites in "a", "a" and the default
    // realm give false.
    return allInRealm(pSites, getRealmId(pSites.iterator().next()), null);
  }

  /**
   * @return false when the group shares Nucleus components (pShareableTypes,
   *   or the group's own types when null) and the site is in another realm
   *   than the sites of the group
   */
  public boolean canSiteJoinSiteGroup(String pSiteId, String pSiteGroupId, Collection<Site> pSites,
                                      Collection<ShareableType> pShareableTypes) {
    // Types passed in take precedence; the group's stored types are used only when none are given.
    Collection<ShareableType> types = pShareableTypes;
    if (types == null && getSiteGroupManager() != null) {
      SiteGroup group = getSiteGroupManager().getSiteGroupById(pSiteGroupId);
      types = (group == null) ? null : group.getShareableTypes();
    }
    if (!sharesComponents(types))
      return true;
    // Compares the joining site's present realm, read through getRealmIdForSite, with the realm of
    // every other listed site.
    return allInRealm(pSites, getRealmIdForSite(pSiteId), pSiteId);
  }
}
