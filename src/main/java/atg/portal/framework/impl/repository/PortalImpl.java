/*
 * Nucleus service that backs the portal model with repositories. Its configured properties name
 * the portal and profile repositories, the security configuration, the user directory, the URIs
 * and the administrator logins. Its lookup methods turn portal repository items into
 * CommunityImpl, PageImpl and GearImpl wrappers bound to this service. Repository errors are
 * logged and reported as null or an empty set rather than thrown. The security context is built
 * lazily and dropped whenever the security configuration is set, so the next getSecurityContext
 * call builds a new one.
 */
package atg.portal.framework.impl.repository;

import atg.nucleus.GenericService;
import atg.portal.framework.Community;
import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;
import atg.portal.framework.RelativeRoleManager;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.userprofiling.Profile;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A portal whose communities, pages and gears are items of <code>portalRepository</code>
 * (item types "community", "page" and "gear"). Its administrators are the profiles whose logins
 * <code>portalAdministrators</code> lists.
 */
public class PortalImpl extends GenericService implements Portal
{
  //-------------------------------------
  // Properties
  //-------------------------------------
  Repository mPortalRepository;

  public void setPortalRepository(Repository pPortalRepository) { mPortalRepository = pPortalRepository; }

  Repository mProfileRepository;

  /** The profiles that communities name by id (leaders, members) */
  public void setProfileRepository(Repository pProfileRepository) { mProfileRepository = pProfileRepository; }
  public Repository getProfileRepository() { return mProfileRepository; }

  atg.security.SecurityConfiguration mSecurityConfiguration;

  /** The security configuration (user authority, ACL syntax) of the portal's access control lists */
  public void setSecurityConfiguration(atg.security.SecurityConfiguration pSecurityConfiguration) {
    mSecurityConfiguration = pSecurityConfiguration;
    // Drops the cached context so the next getSecurityContext call builds a fresh one.
    mSecurityContext = null;
  }
  public atg.security.SecurityConfiguration getSecurityConfiguration() { return mSecurityConfiguration; }

  atg.security.SecurityContext mSecurityContext;

  /**
   * The portal's security context, made from its security configuration on first use, with a
   * PortalSecurityPolicy that the contexts of its elements share
   */
  public synchronized atg.security.SecurityContext getSecurityContext() {
    // Synchronized, so concurrent first calls create only one context and one policy.
    if (mSecurityContext == null) {
      mSecurityContext = new atg.portal.framework.security.PortalSecurityContext(this);
      mSecurityContext.setSecurityPolicy(new atg.portal.framework.PortalSecurityPolicy(mSecurityContext));
    }
    return mSecurityContext;
  }

  atg.userdirectory.UserDirectory mUserDirectory;

  /** The user directory that holds the roles of the communities */
  public void setUserDirectory(atg.userdirectory.UserDirectory pUserDirectory) { mUserDirectory = pUserDirectory; }
  public atg.userdirectory.UserDirectory getUserDirectory() { return mUserDirectory; }
  public Repository getPortalRepository() { return mPortalRepository; }

  String mContextPath = "/portal";

  public void setContextPath(String pContextPath) { mContextPath = pContextPath; }
  public String getContextPath() { return mContextPath; }

  String mLoginURI;

  public void setLoginURI(String pLoginURI) { mLoginURI = pLoginURI; }
  public String getLoginURI() { return mLoginURI; }

  String mAccessDeniedURI;

  public void setAccessDeniedURI(String pAccessDeniedURI) { mAccessDeniedURI = pAccessDeniedURI; }
  public String getAccessDeniedURI() { return mAccessDeniedURI; }

  /**
   * Empty by default, so no profile is an administrator until logins are configured.
   */
  String[] mPortalAdministrators = new String[0];

  public void setPortalAdministrators(String[] pPortalAdministrators) { mPortalAdministrators = pPortalAdministrators; }
  public String[] getPortalAdministrators() { return mPortalAdministrators; }

  RelativeRoleManager mCommunityRoleManager;

  public void setCommunityRoleManager(RelativeRoleManager pCommunityRoleManager) { mCommunityRoleManager = pCommunityRoleManager; }
  public RelativeRoleManager getCommunityRoleManager() { return mCommunityRoleManager; }

  //-------------------------------------
  // Lookups
  //-------------------------------------
  RepositoryItem getItem(String pId, String pType) {
    if (pId == null || mPortalRepository == null)
      return null;
    try {
      return mPortalRepository.getItem(pId, pType);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  /**
   * Each by-id getter returns null whenever getItem does, and otherwise a new wrapper on each
   * call, so two lookups of one id give distinct but equal-by-id objects.
   */
  public Community getCommunityById(String pCommunityId) {
    RepositoryItem item = getItem(pCommunityId, "community");
    return (item == null) ? null : new CommunityImpl(this, item);
  }

  public Page getPageById(String pPageId) {
    RepositoryItem item = getItem(pPageId, "page");
    return (item == null) ? null : new PageImpl(this, item);
  }

  public Gear getGearById(String pGearId) throws atg.security.SecurityException {
    RepositoryItem item = getItem(pGearId, "gear");
    return (item == null) ? null : new GearImpl(this, item);
  }

  /** Every community of the portal */
  public Set getCommunitySet() {
    Set communities = new LinkedHashSet();
    if (mPortalRepository == null)
      return communities;
    try {
      RepositoryView view = mPortalRepository.getView("community");
      // The unconstrained query returns every community item, and the linked set keeps the result
      // order. On failure the error is logged and whatever was collected before it, possibly
      // nothing, is returned.
      RepositoryItem[] items = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
      for (int i = 0; items != null && i < items.length; i++)
        communities.add(new CommunityImpl(this, items[i]));
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }
    return communities;
  }

  /** The template of a community of this portal */
  public CommunityTemplate getCommunityTemplate(Community pCommunity) {
    // Only communities built by this implementation get a template; any other Community, or null,
    // gives null.
    return (pCommunity instanceof CommunityImpl) ? new CommunityTemplateImpl((CommunityImpl) pCommunity) : null;
  }

  /** A logged-in profile whose login is one of portalAdministrators */
  public boolean isPortalAdministrator(Profile pProfile) {
    // Transient profiles are never administrators, whatever their login property holds.
    if (pProfile == null || pProfile.isTransient())
      return false;
    Object login = pProfile.getPropertyValue("login");
    // Matching is exact and case-sensitive on the login's string form. With portalAdministrators
    // {"admin"}, a login of "Admin" is not an administrator.
    return login != null && Arrays.asList(mPortalAdministrators).contains(login.toString());
  }
}
