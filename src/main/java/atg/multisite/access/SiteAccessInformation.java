/*
 * Pairs a user id with a grant map that starts empty and that callers fill in through
 * getSiteAccessMap.
 */
package atg.multisite.access;

/** The site access of one user: the grants to each site. */
public class SiteAccessInformation
{
  private final String mUserId;
  private final SiteAccessMap mSiteAccessMap = new SiteAccessMap();

  public SiteAccessInformation(String pUserId)
  {
    mUserId = pUserId;
  }

  public String getUserId() { return mUserId; }

  public SiteAccessMap getSiteAccessMap() { return mSiteAccessMap; }
}
