/*
 * Three fixed status instances, ordered by ordinal from stopped through partly running to running;
 * the private constructor allows no others, so statuses can be compared by identity.
 */
package atg.search.routing;

import atg.core.util.Enum;

/**
 * Whether the engines of a search environment run: all of them, some, or none.
 */
public class SearchEnvironmentStatus extends Enum {

  private SearchEnvironmentStatus(String pName, int pOrdinal) {
    super(pName, pOrdinal);
  }

  public static final SearchEnvironmentStatus STOPPED = new SearchEnvironmentStatus("stopped", 0);
  public static final SearchEnvironmentStatus RUNNING_PARTIALLY = new SearchEnvironmentStatus("runningPartially", 1);
  public static final SearchEnvironmentStatus RUNNING = new SearchEnvironmentStatus("running", 2);
}
