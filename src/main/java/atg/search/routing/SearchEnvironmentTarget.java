/*
 * Describes a search environment as an index and search target. Its partitions are
 * LogicalPartitionInfo entries, each carrying a content label and a site map. Getters and setters
 * only hold state; nothing is checked or derived. Both classes are serializable.
 */
package atg.search.routing;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A search environment as a target that content is indexed into and searched in:
 * its name, target type, owner, and the logical partitions of its current index
 * with their content labels and sites.
 */
public class SearchEnvironmentTarget implements java.io.Serializable {

  /**
   * A logical partition of the target's index.
   */
  public static class LogicalPartitionInfo implements java.io.Serializable {
    private String mLogicalPartitionName;
    private String mContentLabel;
    /**
     * Insertion-ordered, so sites come back in the order they were added; final and with no
     * setter, so callers fill it through getSites.
     */
    private final Map<String, String> mSites = new LinkedHashMap<String, String>();

    public String getLogicalPartitionName() {
      return mLogicalPartitionName;
    }

    public void setLogicalPartitionName(String pLogicalPartitionName) {
      mLogicalPartitionName = pLogicalPartitionName;
    }

    public String getContentLabel() {
      return mContentLabel;
    }

    public void setContentLabel(String pContentLabel) {
      mContentLabel = pContentLabel;
    }

    /** @return the names of the partition's sites by site id; the map can be added to */
    public Map<String, String> getSites() {
      return mSites;
    }
  }

  private String mEnvironmentName;
  private String mTargetType;
  private String mEnvironmentOwner;
  private boolean mIndexing;
  /**
   * Null until set; the setter keeps the caller's list itself, so later changes to that list show
   * here.
   */
  private List<LogicalPartitionInfo> mLogicalPartitionInfos;

  public String getEnvironmentName() {
    return mEnvironmentName;
  }

  public void setEnvironmentName(String pEnvironmentName) {
    mEnvironmentName = pEnvironmentName;
  }

  public String getTargetType() {
    return mTargetType;
  }

  public void setTargetType(String pTargetType) {
    mTargetType = pTargetType;
  }

  public String getEnvironmentOwner() {
    return mEnvironmentOwner;
  }

  public void setEnvironmentOwner(String pEnvironmentOwner) {
    mEnvironmentOwner = pEnvironmentOwner;
  }

  /** @return true for an indexing environment */
  public boolean isIndexing() {
    return mIndexing;
  }

  public void setIndexing(boolean pIndexing) {
    mIndexing = pIndexing;
  }

  public List<LogicalPartitionInfo> getLogicalPartitionInfos() {
    return mLogicalPartitionInfos;
  }

  public void setLogicalPartitionInfos(List<LogicalPartitionInfo> pLogicalPartitionInfos) {
    mLogicalPartitionInfos = pLogicalPartitionInfos;
  }
}
