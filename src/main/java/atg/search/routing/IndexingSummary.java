/*
 * Serializable list of the logical partition summaries that make up an index's indexing state, in
 * the order added.
 */
package atg.search.routing;

import java.util.ArrayList;
import java.util.List;

/**
 * The indexing state of an index: the summaries of its logical partitions.
 */
public class IndexingSummary implements java.io.Serializable {

  private final List<LogicalPartitionSummary> mLogicalPartitionSummaries = new ArrayList<LogicalPartitionSummary>();

  public void addLogicalPartitionSummary(LogicalPartitionSummary pSummary) {
    // Null summaries are dropped, so the list holds no nulls.
    if (pSummary != null)
      mLogicalPartitionSummaries.add(pSummary);
  }

  public List<LogicalPartitionSummary> getLogicalPartitionSummaries() {
    return mLogicalPartitionSummaries;
  }
}
