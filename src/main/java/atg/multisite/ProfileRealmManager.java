package atg.multisite;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

/**
 * Profile realms: when enabled, profiles are kept apart per realm, and the realm of the current
 * request is the one of its site (the site's <code>realmId</code> property), unless the thread
 * has pushed a realm.
 */
public class ProfileRealmManager extends GenericService
{
  boolean mProfileRealmsEnabled;

  public boolean isProfileRealmsEnabled() {
    return mProfileRealmsEnabled || Boolean.TRUE.equals(sForceEnabled.get());
  }

  /** Realm ids pushed by the current thread; the last one is the current realm. */
  private static final ThreadLocal<java.util.Deque<String>> sPushedRealmIds =
    ThreadLocal.withInitial(java.util.ArrayDeque::new);

  /** Set while the current thread works with realms even when they are not enabled. */
  private static final ThreadLocal<Boolean> sForceEnabled = new ThreadLocal<Boolean>();

  /** Makes realms count as enabled for the current thread. */
  public void setForceEnabled() {
    sForceEnabled.set(Boolean.TRUE);
  }

  public void unsetForceEnabled() {
    sForceEnabled.remove();
  }

  /** Makes pRealmId the current realm of the current thread until popRealmId. */
  public void pushRealmId(String pRealmId) {
    sPushedRealmIds.get().push(pRealmId);
  }

  /** Ends the realm pushed last, which must be pRealmId. */
  public void popRealmId(String pRealmId) {
    java.util.Deque<String> pushed = sPushedRealmIds.get();
    if (!pushed.isEmpty() && pushed.peek().equals(pRealmId))
      pushed.pop();
    else if (isLoggingWarning())
      logWarning("Realm " + pRealmId + " was not the last one pushed");
  }

  private atg.repository.Repository mProfileRepository;

  /** The repository that holds the profiles and the realms. */
  public atg.repository.Repository getProfileRepository() {
    return mProfileRepository;
  }

  public void setProfileRepository(atg.repository.Repository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }

  private String mRealmItemDescriptorName = "realm";

  public String getRealmItemDescriptorName() {
    return mRealmItemDescriptorName;
  }

  public void setRealmItemDescriptorName(String pName) {
    mRealmItemDescriptorName = pName;
  }

  /** The realm item with the id, or null if there is none or it cannot be read. */
  public RepositoryItem getRealm(String pRealmId) {
    if (pRealmId == null || getProfileRepository() == null)
      return null;
    try {
      return getProfileRepository().getItem(pRealmId, getRealmItemDescriptorName());
    }
    catch (atg.repository.RepositoryException e) {
      if (isLoggingError())
        logError("Cannot read realm " + pRealmId, e);
      return null;
    }
  }

  /** The realm id of a site (its realmId property), or null. */
  public String getRealmIdForSite(String pSiteId) {
    SiteManager sites = SiteManager.getSiteManager();
    if (pSiteId == null || sites == null)
      return null;
    try {
      RepositoryItem site = sites.getSite(pSiteId);
      Object realm = (site == null) ? null : site.getPropertyValue("realmId");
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
    return getRealm(getRealmIdForSite(pSiteId));
  }

  public void setProfileRealmsEnabled(boolean pProfileRealmsEnabled) {
    mProfileRealmsEnabled = pProfileRealmsEnabled;
  }

  /** The realm id of the current site, or null (the default realm) outside a site or without one. */
  public static String getCurrentRealmId() {
    if (!sPushedRealmIds.get().isEmpty())
      return sPushedRealmIds.get().peek();
    RepositoryItem site = SiteContextManager.getCurrentSite();
    if (site == null)
      return null;
    Object realm = site.getPropertyValue("realmId");
    return (realm == null) ? null : realm.toString();
  }
}
