package atg.search.routing.dispatch;

import java.util.Comparator;

/**
 *  Compare search engines by load.  Engines with least load
 *  should bubble to top of sort order.
 *  
 */
public class EngineLoadComparator implements Comparator<SearchEnginePerformance>
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/dispatch/EngineLoadComparator.java#2 $$Change: 768669 $";
  /**
   * Orders by ascending load factor, so the least loaded engine sorts first. Only when load
   * factors are equal does the moving average response time decide, faster first.
   */
  public int compare (SearchEnginePerformance o1, SearchEnginePerformance o2) {

    // Engines with the same load factor are ordered by response time.
    if (o1.getLoadFactor() == o2.getLoadFactor()) {
      //  First engine faster than second -> -1
      //  First engine same speed as second -> 0
      //  First engine slower than second -> 1
      if (o1.getMovingAvgResponseTime() < o2.getMovingAvgResponseTime()) {
        return -1;
      } else if (o1.getMovingAvgResponseTime() > o2.getMovingAvgResponseTime()) {
        return 1;
      } else {
        return 0;
      }
    }
    // Just do numerical sort
    if (o1.getLoadFactor() < o2.getLoadFactor()) {
      // Equal load factors were already handled above, so only strict ordering is reached here.
      return -1;
    } else if (o1.getLoadFactor() > o2.getLoadFactor()) {
      return 1;
    } else {
      return 0;
    }
  }
}
