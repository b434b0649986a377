/*
 * Holds the current thread's context ids and turns them into filtering rules.
 */
package atg.repository;

/**
 * The contexts (sites) that the current thread works in; targeting keeps only items that belong
 * to them. No contexts set means no filtering.
 */
public class MembershipContext
{
  /**
   * One value per thread; a thread that never set ids reads null, which disables filtering.
   */
  static final ThreadLocal sContextIds = new ThreadLocal();

  public static void setCurrentContextIds(String[] pContextIds) {
    sContextIds.set(pContextIds);
  }

  public static String[] getCurrentContextIds() {
    return (String[])sContextIds.get();
  }

  /** The filtering rules of the current contexts. */
  public static ContextFilteringRules toContextFilteringRules() {
    // A new rules object on each call, holding the array set on this thread.
    return new ContextFilteringRules(getCurrentContextIds());
  }
}
