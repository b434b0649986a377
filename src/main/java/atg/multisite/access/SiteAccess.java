/*
 * Describes one access grant as a level string plus its source, all set only by the constructor,
 * and ranks levels so that grants can be compared.
 */
package atg.multisite.access;

/**
 * One grant of access to a site: the access level, and where it comes from
 * (the site's default level, the user's level for a site group, or the user's
 * level for the site itself).
 */
public class SiteAccess
{
  /** No access: the site is invisible. */
  public static final String ACCESS_NONE = "none";
  /** The site can be seen but not changed. */
  public static final String ACCESS_READ_ONLY = "readOnly";
  /** The site can be seen and changed. */
  public static final String ACCESS_FULL = "full";

  /**
   * Grants are compared by rank, not by text, so a value that is not one of the constants counts
   * as none.
   */
  private String mAccessLevel;
  private String mSiteGroup;
  /**
   * True marks a grant built from a site's own default level rather than from the user's profile.
   */
  private boolean mDefaultAccessGranted;

  /**
   * @param pAccessLevel one of the ACCESS_ levels
   * @param pSiteGroup the id of the site group the access comes through, or null
   * @param pDefaultAccessGranted true when the access is the site's default level
   */
  public SiteAccess(String pAccessLevel, String pSiteGroup, boolean pDefaultAccessGranted)
  {
    mAccessLevel = pAccessLevel;
    mSiteGroup = pSiteGroup;
    mDefaultAccessGranted = pDefaultAccessGranted;
  }

  public String getAccessLevel() { return mAccessLevel; }

  public String getSiteGroup() { return mSiteGroup; }

  public boolean isDefaultAccessGranted() { return mDefaultAccessGranted; }

  /** @return the rank of an access level: none 0, read-only 1, full 2 */
  public static int rank(String pAccessLevel)
  {
    if (ACCESS_FULL.equals(pAccessLevel))
      return 2;
    if (ACCESS_READ_ONLY.equals(pAccessLevel))
      return 1;
    return 0;
  }
}
