/*
 * Keeps running statistics for one engine or environment. Each response passed to
 * updateIndexActivity bumps the per-type and total counts, adds its rounded response and think
 * times to running sums, and folds its time into an exponential moving average. It is also kept in
 * a first-N list and a sliding last-M window. getSummary reads the same state under the same lock
 * and derives averages and rates into a fresh SearchEngineActivitySummary. The two track limits
 * come from the setters and bound both lists.
 */
package atg.search.routing;

import atg.search.routing.command.RequestResponsePair;
import atg.search.routing.command.SearchEngineResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity the routing monitor records for one engine or environment: command
 * counts by activity type (SearchEngineActivityType: 0 search, 1 index, 2 deploy),
 * response times, the first and the most recent requests, and the engine's own
 * figures from its last response.
 */
public class SearchEngineActivity {

  /** weight of the newest response time in the moving average */
  static final double MOVING_AVERAGE_WEIGHT = 0.2;

  /**
   * Set when the object is built; getSummary measures rates from here, so all commands since
   * creation are spread over the whole lifetime.
   */
  private final long mStartTime = System.currentTimeMillis();
  /**
   * Both limits start at 0, so no requests are kept until the setters raise them.
   */
  private int mInitialRequestsToTrack;
  private int mRecentRequestsToTrack;
  private final List<RequestResponsePair> mInitialRequests = new ArrayList<RequestResponsePair>();
  /**
   * Oldest at the head: new pairs join at the tail and overflow is dropped from the head, so the
   * list holds the last mRecentRequestsToTrack responses.
   */
  private final LinkedList<RequestResponsePair> mRecentRequests = new LinkedList<RequestResponsePair>();
  private long mSearchCommandCount;
  private long mIndexCommandCount;
  private long mDeployCommandCount;
  private long mGlobalCommandCount;
  private long mCumulativeResponseTimeMs;
  private long mCumulativeEngineThinkTimeMs;
  private double mMovingAvgResponseTimeMs;
  private long mLastResponseTimeMs;
  private long mLastActivityTimeMs;
  /**
   * -1 until the first response, which SearchEngineActivityType.getName turns into "unknown".
   */
  private int mLastActivityType = -1;
  private SearchEngineResponse mLastResponse;

  public int getInitialRequestsToTrack() {
    return mInitialRequestsToTrack;
  }

  public void setInitialRequestsToTrack(int pInitialRequestsToTrack) {
    mInitialRequestsToTrack = pInitialRequestsToTrack;
    // Trims from the end, so lowering the limit keeps the earliest requests; Math.max makes a
    // negative limit act as zero.
    while (mInitialRequests.size() > Math.max(0, pInitialRequestsToTrack))
      mInitialRequests.remove(mInitialRequests.size() - 1);
  }

  public int getRecentRequestsToTrack() {
    return mRecentRequestsToTrack;
  }

  public void setRecentRequestsToTrack(int pRecentRequestsToTrack) {
    mRecentRequestsToTrack = pRecentRequestsToTrack;
    // Trims from the head, so lowering the limit keeps the newest requests.
    while (mRecentRequests.size() > Math.max(0, pRecentRequestsToTrack))
      mRecentRequests.removeFirst();
  }

  /**
   * Records one response of the engine.
   * @param pRequestIdentifier the request's identifier
   * @param pResponse the response
   */
  public synchronized void updateIndexActivity(String pRequestIdentifier, SearchEngineResponse pResponse) {
    if (pResponse == null)
      return;
    // Only types 0 to 2 have their own counter; start, stop, load, inspect and any other number
    // are counted in the global total alone.
    switch (pResponse.getActivityType()) {
      case 0: mSearchCommandCount++; break;
      case 1: mIndexCommandCount++; break;
      case 2: mDeployCommandCount++; break;
      default: break;
    }
    mGlobalCommandCount++;
    // Rounded to whole milliseconds before summing, e.g. 12.6 becomes 13.
    long responseMs = Math.round(pResponse.getResponseTimeMs());
    mCumulativeResponseTimeMs += responseMs;
    mCumulativeEngineThinkTimeMs += Math.round(pResponse.getEngineThinkTimeMs());
    // The first response seeds the average; after that each new time weighs 0.2, e.g. 100 then 200
    // gives 0.8 × 100 + 0.2 × 200 = 120.
    mMovingAvgResponseTimeMs = (mGlobalCommandCount == 1) ? responseMs
      : (1 - MOVING_AVERAGE_WEIGHT) * mMovingAvgResponseTimeMs + MOVING_AVERAGE_WEIGHT * responseMs;
    mLastResponseTimeMs = responseMs;
    mLastActivityTimeMs = System.currentTimeMillis();
    mLastActivityType = pResponse.getActivityType();
    mLastResponse = pResponse;
    RequestResponsePair pair = new RequestResponsePair(pRequestIdentifier, pResponse);
    // Adds only while the list is under its limit, so later responses never displace the first
    // ones kept.
    if (mInitialRequests.size() < mInitialRequestsToTrack)
      mInitialRequests.add(pair);
    // A limit of zero or less adds nothing, rather than adding and at once removing.
    if (mRecentRequestsToTrack > 0) {
      mRecentRequests.addLast(pair);
      while (mRecentRequests.size() > mRecentRequestsToTrack)
        mRecentRequests.removeFirst();
    }
  }

  /** @return a snapshot of the activity */
  public synchronized SearchEngineActivitySummary getSummary() {
    SearchEngineActivitySummary summary = new SearchEngineActivitySummary();
    summary.setStartTime(mStartTime);
    summary.setSearchCommandCount(mSearchCommandCount);
    summary.setIndexCommandCount(mIndexCommandCount);
    summary.setDeployCommandCount(mDeployCommandCount);
    summary.setGlobalCommandCount(mGlobalCommandCount);
    summary.setCumulativeResponseTimeMs(mCumulativeResponseTimeMs);
    summary.setCumulativeEngineThinkTimeMs(mCumulativeEngineThinkTimeMs);
    // Plain mean over all commands, e.g. 300 ms over 2 commands gives 150; with zero commands it
    // gives 0 instead of dividing by zero.
    summary.setAvgCommandDurationMs(mGlobalCommandCount == 0 ? 0 : (double) mCumulativeResponseTimeMs / mGlobalCommandCount);
    summary.setMovingAvgResponseTimeMs(mMovingAvgResponseTimeMs);
    summary.setLastResponseTimeMs(mLastResponseTimeMs);
    summary.setLastActivityTimeMs(mLastActivityTimeMs);
    summary.setLastActivityType(mLastActivityType);
    // At least one millisecond counts as elapsed, so a summary taken at once cannot divide by
    // zero; e.g. 50 commands over 10,000 ms gives 5 per second.
    double seconds = Math.max(1, System.currentTimeMillis() - mStartTime) / 1000.0;
    summary.setCommandsPerSecond(mGlobalCommandCount / seconds);
    summary.setAverageActivityLevel(mGlobalCommandCount / seconds);
    // Commands per second the moving average would allow one at a time, e.g. 120 ms gives about
    // 8.33; 0 before any response.
    summary.setCurrentActivityLevel(mMovingAvgResponseTimeMs == 0 ? 0 : 1000.0 / mMovingAvgResponseTimeMs);
    summary.setExpectedResponseTime(mMovingAvgResponseTimeMs);
    // The engine's own figures exist only once a response has come in; until then these summary
    // fields keep whatever the summary starts with.
    if (mLastResponse != null) {
      summary.setEngineLoadFactor(mLastResponse.getEngineLoadFactor());
      summary.setThreadMax(mLastResponse.getMaxThreads());
      summary.setEngineExpectedResponseTime(mLastResponse.getExpectedResponseTimeMs());
      summary.setEngineMovingAvgResponseTimeMs(mLastResponse.getAvgResponseTimeMs());
      summary.setEngineThroughputQps(mLastResponse.getThroughputQps());
    }
    // toArray gives new arrays, so the summary's lists do not change with later responses, though
    // the pairs themselves are shared.
    summary.setInitialRequests(mInitialRequests.toArray(new RequestResponsePair[mInitialRequests.size()]));
    summary.setRecentRequests(mRecentRequests.toArray(new RequestResponsePair[mRecentRequests.size()]));
    return summary;
  }
}
