/*
 * Tracks the current site of each thread and builds site contexts from the site repository. Each
 * thread has a current site and a stack of the sites that pushes replaced. pushSiteContext saves
 * the current site and installs the context's site; popSiteContext restores the most recently
 * saved one. Pushes and pops must therefore be paired in nested order. The static getters read the
 * current thread's site without needing an instance.
 */
package atg.multisite;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

/**
 * Keeps the site that the current request (thread) runs for.
 */
public class SiteContextManager extends GenericService
{
  /**
   * Per-thread, so concurrent requests each see their own site; null means no site.
   */
  private static final ThreadLocal<Site> sCurrentSite = new ThreadLocal<Site>();

  /** The site of the current thread, or null outside any site. */
  public static Site getCurrentSite() {
    return sCurrentSite.get();
  }

  /**
   * Created lazily for each thread by pushSiteContext. It holds the sites replaced by pushes,
   * newest first, and may hold null entries.
   */
  private static final ThreadLocal<java.util.LinkedList<Site>> sPushedSites =
    new ThreadLocal<java.util.LinkedList<Site>>();

  atg.repository.Repository mSiteRepository;

  /** The repository of the site configurations. */
  public atg.repository.Repository getSiteRepository() { return mSiteRepository; }
  public void setSiteRepository(atg.repository.Repository pSiteRepository) { mSiteRepository = pSiteRepository; }

  /**
   * The context of the site with the given id, from the site repository.
   * @exception SiteContextException if there is no such site
   */
  public SiteContext getSiteContext(String pSiteId) throws SiteContextException {
    RepositoryItem site = null;
    try {
      // A null id or an unset repository leaves site null, which ends in the not-found exception
      // below rather than in a null context.
      if (mSiteRepository != null && pSiteId != null)
        site = mSiteRepository.getItem(pSiteId, mSiteRepository.getDefaultViewName());
    }
    catch (atg.repository.RepositoryException e) {
      throw new SiteContextException("Failed to find site with site id of " + pSiteId, e);
    }
    if (site == null)
      throw new SiteContextException("Failed to find site with site id of " + pSiteId);
    return new SiteContext(site);
  }

  /** The context of the given site (null for a context of no site). */
  public SiteContext getSiteContext(Site pSite) throws SiteContextException {
    return new SiteContext(pSite);
  }

  /**
   * The site of the given id, from the site repository, or null if there is no such site.
   * @exception SiteContextException if the site repository fails
   */
  public Site getSite(String pSiteId) throws SiteContextException {
    try {
      // Unlike getSiteContext(String), a missing site or an unset repository gives null instead of
      // an exception; only a repository failure throws.
      RepositoryItem item = (mSiteRepository == null || pSiteId == null) ? null
        : mSiteRepository.getItem(pSiteId, mSiteRepository.getDefaultViewName());
      return item == null ? null : new SiteRepositoryImpl(item, null, "");
    }
    catch (atg.repository.RepositoryException e) {
      throw new SiteContextException("Failed to find site with site id of " + pSiteId, e);
    }
  }

  /** Makes the context's site the current thread's site until the matching pop. */
  public void pushSiteContext(SiteContext pContext) throws SiteContextException {
    java.util.LinkedList<Site> stack = sPushedSites.get();
    if (stack == null) {
      stack = new java.util.LinkedList<Site>();
      sPushedSites.set(stack);
    }
    // Saves the site being replaced, null included, so the matching pop can restore it. For
    // example, pushing A and then B from no site leaves the stack [A, null] with B current; two
    // pops then return to A and then to null.
    stack.push(sCurrentSite.get());
    sCurrentSite.set(pContext == null ? null : pContext.getSite());
  }

  /** Gives the current thread back the site it had before the matching push. */
  public void popSiteContext(SiteContext pContext) {
    // Restores the newest saved site whatever context is passed. An unmatched pop on an empty
    // stack leaves the current site unchanged.
    java.util.LinkedList<Site> stack = sPushedSites.get();
    if (stack == null || stack.isEmpty())
      return;
    sCurrentSite.set(stack.pop());
  }

  /** The id of the site of the current thread, or null. */
  /** The context of the current site, or null when there is no current site */
  public static SiteContext getCurrentSiteContext() {
    RepositoryItem site = getCurrentSite();
    return site == null ? null : new SiteContext(site);
  }

  /**
   * One shared instance per manager, whose site is null.
   */
  private final SiteContext mEmptySiteContext = new SiteContext(null);

  /** A context of no site: pushed, it makes no site current */
  public SiteContext getEmptySiteContext() {
    return mEmptySiteContext;
  }

  ProfileRealmManager mProfileRealmManager;

  public ProfileRealmManager getProfileRealmManager() { return mProfileRealmManager; }
  public void setProfileRealmManager(ProfileRealmManager pProfileRealmManager) { mProfileRealmManager = pProfileRealmManager; }

  SiteManager mSiteManager;

  /** The site manager: the one configured, else the global one */
  public SiteManager getSiteManager() { return mSiteManager != null ? mSiteManager : SiteManager.getSiteManager(); }
  public void setSiteManager(SiteManager pSiteManager) { mSiteManager = pSiteManager; }

  /**
   * Reads the current thread's site, so it is null whenever nothing was pushed or a context of no
   * site is current.
   */
  public static String getCurrentSiteId() {
    RepositoryItem site = getCurrentSite();
    return site == null ? null : site.getRepositoryId();
  }
}
