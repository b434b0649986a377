package atg.multisite;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

/**
 * Keeps the site that the current request (thread) runs for.
 */
public class SiteContextManager extends GenericService
{
  private static final ThreadLocal<RepositoryItem> sCurrentSite = new ThreadLocal<RepositoryItem>();

  /** The site of the current thread, or null outside any site. */
  public static RepositoryItem getCurrentSite() {
    return sCurrentSite.get();
  }
}
