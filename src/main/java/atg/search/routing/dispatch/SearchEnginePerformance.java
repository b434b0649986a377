/*
 * Snapshots an engine's load factor and moving average response time from the routing monitor when
 * built; the arbiters wrap candidate engines in it and read mEngine directly.
 */
package atg.search.routing.dispatch;

import atg.repository.search.routing.beans.SearchEngine;
import atg.search.routing.RoutingMonitor;
import atg.search.routing.SearchEngineActivitySummary;

/**
 * An engine with the performance figures the routing monitor has for it, used to
 * order engines by load and speed.
 */
public class SearchEnginePerformance {

  /**
   * Package-private so arbiters in this package read it without the getter.
   */
  final SearchEngine mEngine;
  private final double mLoadFactor;
  private final double mMovingAvgResponseTime;

  public SearchEnginePerformance(RoutingMonitor pMonitor, SearchEngine pEngine) {
    mEngine = pEngine;
    mLoadFactor = getLoadFactor(pMonitor, pEngine.getId());
    SearchEngineActivitySummary summary = (pMonitor == null) ? null : pMonitor.getCurrentSummary(pEngine.getId());
    // A null monitor or no summary gives 0, so an engine without data sorts as fastest.
    mMovingAvgResponseTime = (summary == null) ? 0 : summary.getMovingAvgResponseTimeMs();
  }

  public SearchEngine getEngine() {
    return mEngine;
  }

  public double getLoadFactor() {
    return mLoadFactor;
  }

  public double getMovingAvgResponseTime() {
    return mMovingAvgResponseTime;
  }

  /**
   * @return the engine's load factor as it last reported it, or 0 with no data
   */
  public static double getLoadFactor(RoutingMonitor pMonitor, String pEngineId) {
    SearchEngineActivitySummary summary = (pMonitor == null) ? null : pMonitor.getCurrentSummary(pEngineId);
    return (summary == null) ? 0 : summary.getEngineLoadFactor();
  }

  /**
   * @return the engine's own moving average response time, or 0 with no data
   */
  public static double getEngineResponseTimeAvg(RoutingMonitor pMonitor, String pEngineId) {
    SearchEngineActivitySummary summary = (pMonitor == null) ? null : pMonitor.getCurrentSummary(pEngineId);
    // Reads getEngineMovingAvgResponseTimeMs, a different figure from the
    // getMovingAvgResponseTimeMs value the constructor stores.
    return (summary == null) ? 0 : summary.getEngineMovingAvgResponseTimeMs();
  }
}
