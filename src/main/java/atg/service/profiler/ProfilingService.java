/*
 * Keeps one IntervalData per group name in a map guarded by the service's own lock, creating a
 * group on its first interval. Writers arrive through the static recordInterval. Readers get
 * copies from getGroupInterval, so their figures cannot change under them or touch the live data.
 */
package atg.service.profiler;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects timing data of named groups of intervals (for example "rest" or
 * "actor"). Callers record through the static recordInterval method, which
 * reaches the first ProfilingService created; nothing is recorded while that
 * service is not enabled.
 */
public class ProfilingService extends GenericService {

  /** the service that the static methods record into */
  static ProfilingService sProfilingService;

  public ProfilingService() {
    // The class lock keeps two services constructed at once from both taking the static slot.
    // Later instances record only through their own addInterval.
    synchronized (ProfilingService.class) {
      if (sProfilingService == null)
        sProfilingService = this;
    }
  }

  //-------------------------------------
  boolean mEnabled = false;

  public boolean isEnabled() {
    return mEnabled;
  }

  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  //-------------------------------------
  Map<String, IntervalData> mGroupIntervals = new HashMap<String, IntervalData>();

  /**
   * Records an interval of the given group.
   * @param pGroup the group, such as "rest"
   * @param pName the name within the group, such as the request URI
   * @param pMSecs the length of the interval in milliseconds
   */
  public static void recordInterval(String pGroup, String pName, long pMSecs) {
    // The static field is read once, so the check and the call use the same service.
    ProfilingService service = sProfilingService;
    // For example, 3 ms arrives as 3,000,000 ns, so this path records whole milliseconds only.
    if (service != null && service.isEnabled())
      service.addInterval(pGroup, pMSecs * 1000000L);
  }

  /** Adds an interval of the given length in nanoseconds */
  public synchronized void addInterval(String pGroup, long pNSecs) {
    IntervalData group = mGroupIntervals.get(pGroup);
    if (group == null) {
      group = new IntervalData();
      mGroupIntervals.put(pGroup, group);
    }
    group.addInterval(pNSecs);
  }

  /**
   * Returns a copy of the data of a group; a group with nothing recorded
   * gives empty data.
   */
  public synchronized IntervalData getGroupInterval(String pGroup) {
    IntervalData group = mGroupIntervals.get(pGroup);
    return group == null ? new IntervalData() : new IntervalData(group);
  }
}
