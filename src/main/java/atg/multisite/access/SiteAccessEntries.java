/*
 * Collects one user's grants to one site and reduces them to the strongest level.
 */
package atg.multisite.access;

import java.util.LinkedHashSet;
import java.util.Set;

/** The grants of access that one user has to one site. */
public class SiteAccessEntries
{
  /**
   * Insertion-ordered. SiteAccess does not override equals, so every grant added is kept, even one
   * that repeats another.
   */
  private final Set<SiteAccess> mSiteAccessSet = new LinkedHashSet<SiteAccess>();

  public Set<SiteAccess> getSiteAccessSet() { return mSiteAccessSet; }

  /** @return the highest access level of the grants (ACCESS_NONE without any) */
  public String getEffectiveAccessLevel()
  {
    String level = SiteAccess.ACCESS_NONE;
    for (SiteAccess access : mSiteAccessSet) {
      // Strictly greater keeps the first of equal levels. For example, grants read-only, full,
      // read-only rank 1, 2, 1 and return full.
      if (SiteAccess.rank(access.getAccessLevel()) > SiteAccess.rank(level))
        level = access.getAccessLevel();
    }
    return level;
  }
}
