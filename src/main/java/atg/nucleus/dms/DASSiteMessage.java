/*
 * A serializable message base that carries a site id. The id is either set directly or copied from
 * the current thread's site by setSiteIdFromSiteContext.
 */
package atg.nucleus.dms;

import atg.multisite.SiteContextManager;
import atg.repository.RepositoryItem;

import java.io.Serializable;

/** A message that carries the id of the site it was sent for. */
public class DASSiteMessage implements Serializable
{
  String mSiteId;

  public String getSiteId() {
    return mSiteId;
  }

  public void setSiteId(String pSiteId) {
    mSiteId = pSiteId;
  }

  /** Takes the site id from the site of the current thread (null outside any site). */
  public void setSiteIdFromSiteContext() {
    RepositoryItem site = SiteContextManager.getCurrentSite();
    // Outside a site context, the id becomes null, overwriting any id set before.
    mSiteId = (site == null) ? null : site.getRepositoryId();
  }
}
