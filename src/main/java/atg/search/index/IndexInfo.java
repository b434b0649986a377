/*
 * Describes one indexing run. The site information object is created with the run and cannot be
 * replaced, so callers fill it in place. The state adjustment defaults to advancing the
 * incremental state.
 */
package atg.search.index;

import atg.search.multisite.SiteIndexInfo;

import java.io.Serializable;

/**
 * What an indexing run is for: the sites it indexes, and whether it moves the
 * incremental indexing state on once it is done.
 */
public class IndexInfo implements Serializable {

  /** What happens to the incremental indexing state after the run. */
  public enum IncrementalStateAdjustment {
    /** the state moves on to what the run indexed */
    ADVANCE,
    /** the state is left as it was (test runs) */
    NOOP
  }

  /**
   * Final and created here, so getSiteIndexInfo never returns null; to change the sites, mutate
   * this object, for example through SiteIndexInfoService.populateSiteIndexInfo.
   */
  private final SiteIndexInfo mSiteIndexInfo = new SiteIndexInfo();
  /**
   * A run that should leave the incremental state untouched must set NOOP explicitly.
   */
  private IncrementalStateAdjustment mIncrementalStateAdjustment = IncrementalStateAdjustment.ADVANCE;
  private String mContentId;

  /** @return the id of the content (index) the run writes; null for the default one */
  public String getContentId() {
    return mContentId;
  }

  public void setContentId(String pContentId) {
    mContentId = pContentId;
  }

  /** @return the sites of the run; never null */
  public SiteIndexInfo getSiteIndexInfo() {
    return mSiteIndexInfo;
  }

  public IncrementalStateAdjustment getIncrementalStateAdjustment() {
    return mIncrementalStateAdjustment;
  }

  public void setIncrementalStateAdjustment(IncrementalStateAdjustment pIncrementalStateAdjustment) {
    mIncrementalStateAdjustment = pIncrementalStateAdjustment;
  }

  public String toString() {
    // The content id is not shown.
    return "IndexInfo[" + mSiteIndexInfo + ", incrementalStateAdjustment=" + mIncrementalStateAdjustment + "]";
  }
}
