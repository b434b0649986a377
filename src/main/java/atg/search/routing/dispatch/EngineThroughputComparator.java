package atg.search.routing.dispatch;

import atg.repository.search.routing.beans.SearchEngine;

import java.util.Comparator;

public class EngineThroughputComparator implements Comparator<SearchEngine>
{

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/dispatch/EngineThroughputComparator.java#2 $$Change: 768669 $";
  /**
   * Descending order, unlike the speed and load comparators: the highest throughput sorts first,
   * and equal throughput compares as 0.
   */
  public int compare (SearchEngine o1, SearchEngine o2) {

    //  First engine has higher throughput than second -> -1
    //  First engine same throughput as second -> 0
    //  First engine has lower throughput than second -> 1
    if (o1.getThroughput() > o2.getThroughput()) {
      return -1;
    } else if (o1.getThroughput() < o2.getThroughput()) {
      return 1;
    } else {
      return 0;
    }

  }
}
