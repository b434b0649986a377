package atg.search.routing.dispatch;

import atg.repository.search.routing.beans.SearchEngine;

import java.util.Comparator;

public class EngineSpeedComparator implements Comparator<SearchEngine>
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/dispatch/EngineSpeedComparator.java#2 $$Change: 768669 $";
  /**
   * Ascending average response time, so the fastest engine sorts first; equal averages compare as
   * 0.
   */
  public int compare (SearchEngine o1, SearchEngine o2) {

    //  First engine faster than second -> -1
    //  First engine same speed as second -> 0
    //  First engine slower than second -> 1
    if (o1.getResponseTimeAvg() < o2.getResponseTimeAvg()) {
      return -1;
    } else if (o1.getResponseTimeAvg() > o2.getResponseTimeAvg()) {
      return 1;
    } else {
      return 0;
    }

  }

}
