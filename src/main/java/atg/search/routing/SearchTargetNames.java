/*
 * Describes what a search is sent to, filled through setters and read when the request is routed.
 * Its lists are never null, because each list setter turns null into a new empty list.
 * getCacheKeyValue flattens every targeting field into one string, which toString also shows.
 */
package atg.search.routing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a search request is aimed at: the search environment (by name, or by id once
 * resolved), and optionally some of its logical partitions (by name or id), logical
 * partitions to leave out, one physical partition, or one physical partition picked
 * at random.
 */
public class SearchTargetNames implements Serializable {

  /**
   * Package-private, unlike the rest, so classes of this package can read and set these three
   * fields directly.
   */
  String mSearchEnvironmentName;
  String mSearchEnvironmentId;
  String mPhysicalPartitionId;
  private String mRequestIdentifier;
  private List<String> mLogicalPartitionIds = new ArrayList<String>();
  private List<String> mLogicalPartitionNames = new ArrayList<String>();
  private List<String> mExcludeLogicalPartitionNames = new ArrayList<String>();
  private boolean mUseOneRandomPhysicalPartition;

  public String getSearchEnvironmentName() {
    return mSearchEnvironmentName;
  }

  public void setSearchEnvironmentName(String pSearchEnvironmentName) {
    mSearchEnvironmentName = pSearchEnvironmentName;
  }

  public String getSearchEnvironmentId() {
    return mSearchEnvironmentId;
  }

  public void setSearchEnvironmentId(String pSearchEnvironmentId) {
    mSearchEnvironmentId = pSearchEnvironmentId;
  }

  public String getPhysicalPartitionId() {
    return mPhysicalPartitionId;
  }

  public void setPhysicalPartitionId(String pPhysicalPartitionId) {
    mPhysicalPartitionId = pPhysicalPartitionId;
  }

  public String getRequestIdentifier() {
    return mRequestIdentifier;
  }

  public void setRequestIdentifier(String pRequestIdentifier) {
    mRequestIdentifier = pRequestIdentifier;
  }

  /** @return the ids of the targeted logical partitions; the list can be changed */
  public List<String> getLogicalPartitionIds() {
    return mLogicalPartitionIds;
  }

  public void setLogicalPartitionIds(List<String> pLogicalPartitionIds) {
    // Keeps the caller's list itself, so the caller's later changes show here; the same holds for
    // the other two list setters.
    mLogicalPartitionIds = (pLogicalPartitionIds == null) ? new ArrayList<String>() : pLogicalPartitionIds;
  }

  /** @return the names of the targeted logical partitions */
  public List<String> getLogicalPartitionNames() {
    return mLogicalPartitionNames;
  }

  public void setLogicalPartitionNames(List<String> pLogicalPartitionNames) {
    mLogicalPartitionNames = (pLogicalPartitionNames == null) ? new ArrayList<String>() : pLogicalPartitionNames;
  }

  /** @return the names of the logical partitions not to search */
  public List<String> getExcludeLogicalPartitionNames() {
    return mExcludeLogicalPartitionNames;
  }

  public void setExcludeLogicalPartitionNames(List<String> pExcludeLogicalPartitionNames) {
    mExcludeLogicalPartitionNames = (pExcludeLogicalPartitionNames == null) ? new ArrayList<String>() : pExcludeLogicalPartitionNames;
  }

  public boolean isUseOneRandomPhysicalPartition() {
    return mUseOneRandomPhysicalPartition;
  }

  public void setUseOneRandomPhysicalPartition(boolean pUseOneRandomPhysicalPartition) {
    mUseOneRandomPhysicalPartition = pUseOneRandomPhysicalPartition;
  }

  /**
   * @return a string that is equal for targets that select the same partitions, used
   * in the keys of cached responses
   */
  public String getCacheKeyValue() {
    StringBuilder key = new StringBuilder();
    // Fields are joined with '|', lists print through their toString and null prints as "null".
    // For example, environment prod with names [en] and nothing else set gives
    // prod|null|null|[]|[en]|[]|false. Order within a list counts, so [a, b] and [b, a] give
    // different keys.
    key.append(mSearchEnvironmentName).append('|').append(mSearchEnvironmentId)
      .append('|').append(mPhysicalPartitionId)
      .append('|').append(mLogicalPartitionIds).append('|').append(mLogicalPartitionNames)
      .append('|').append(mExcludeLogicalPartitionNames).append('|').append(mUseOneRandomPhysicalPartition);
    // The request identifier is left out, so requests that differ only by it share a key.
    return key.toString();
  }

  public String toString() {
    return "SearchTargetNames[" + getCacheKeyValue() + "]";
  }
}
