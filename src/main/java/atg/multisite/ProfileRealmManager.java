package atg.multisite;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

/**
 * Profile realms: when enabled, profiles are kept apart per realm, and the realm of the current
 * request is the one of its site (the site's <code>realmId</code> property).
 */
public class ProfileRealmManager extends GenericService
{
  boolean mProfileRealmsEnabled;

  public boolean isProfileRealmsEnabled() {
    return mProfileRealmsEnabled;
  }

  public void setProfileRealmsEnabled(boolean pProfileRealmsEnabled) {
    mProfileRealmsEnabled = pProfileRealmsEnabled;
  }

  /** The realm id of the current site, or null (the default realm) outside a site or without one. */
  public static String getCurrentRealmId() {
    RepositoryItem site = SiteContextManager.getCurrentSite();
    if (site == null)
      return null;
    Object realm = site.getPropertyValue("realmId");
    return (realm == null) ? null : realm.toString();
  }
}
