/*
 * Plain holder that RoutingTestHandler fills from a logical-partition element; EndToEndRunner
 * indexes its sources into the logical partition whose name matches getName.
 */
package atg.search.routing.test;

import java.util.ArrayList;
import java.util.List;

/** The part of a routing test for one logical partition: what it indexes and what it asks. */
public class LogicalPartitionTest {

  private String mName;
  private final List<Source> mSources = new ArrayList<Source>();
  /**
   * Both lists are created here and never replaced; the handler appends to the lists these getters
   * return.
   */
  private final List<TestRequest> mTestRequests = new ArrayList<TestRequest>();

  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
  }

  public List<Source> getSources() {
    return mSources;
  }

  public List<TestRequest> getTestRequests() {
    return mTestRequests;
  }
}
