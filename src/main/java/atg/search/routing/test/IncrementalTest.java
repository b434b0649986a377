/*
 * Plain holder filled by RoutingTestHandler from an incremental element and read by
 * EndToEndRunner, which indexes its sources into the partition named here.
 */
package atg.search.routing.test;

import java.util.ArrayList;
import java.util.List;

/** A step of an incremental test: the sources indexed into a logical partition after the first load. */
public class IncrementalTest {

  private String mLogicalPartitionName;
  /**
   * The list is created here and never replaced; callers add sources to the list the getter
   * returns.
   */
  private final List<Source> mSources = new ArrayList<Source>();

  public String getLogicalPartitionName() {
    return mLogicalPartitionName;
  }

  public void setLogicalPartitionName(String pLogicalPartitionName) {
    mLogicalPartitionName = pLogicalPartitionName;
  }

  public List<Source> getSources() {
    return mSources;
  }
}
