/*
 * Serializable holder of an index estimate's per-logical-partition results, kept in the order
 * added.
 */
package atg.search.routing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The estimation of a whole index: the results of its logical partitions.
 */
public class IndexEstimationResult implements java.io.Serializable {

  private final List<SaveLogicalPartitionResult> mLogicalPartitionSaveResults = new ArrayList<SaveLogicalPartitionResult>();

  public void addLogicalPartitionSaveResult(SaveLogicalPartitionResult pResult) {
    mLogicalPartitionSaveResults.add(pResult);
  }

  public Collection<SaveLogicalPartitionResult> getLogicalPartitionSaveResults() {
    // Returns the list itself, not a copy, so later additions show through it.
    return mLogicalPartitionSaveResults;
  }

  public String toString() {
    // Prints the list's own form, such as IndexEstimationResult[a, b] for two results.
    return "IndexEstimationResult" + mLogicalPartitionSaveResults;
  }
}
