/*
 * Maps the activity numbers recorded in engine responses to display names: getName gives the name
 * at that index, e.g. 2 gives "deploy", and anything outside 0 to 6 gives "unknown".
 */
package atg.search.routing;

/**
 * The kinds of engine activity, by the number that SearchEngineService records
 * in each response and that Configuration's logging filters are indexed by.
 */
public class SearchEngineActivityType {

  static final String[] NAMES = { "search", "index", "deploy", "start", "stop", "load", "inspect" };

  /**
   * @return the name of the activity type, or "unknown"
   */
  public static String getName(int pActivityType) {
    return (pActivityType >= 0 && pActivityType < NAMES.length) ? NAMES[pActivityType] : "unknown";
  }
}
