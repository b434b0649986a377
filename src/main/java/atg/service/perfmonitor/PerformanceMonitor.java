/*
 * Each thread keeps its own stack of open operations, each an array of name, parameter and
 * System.nanoTime start. Ending an operation checks the top of that stack and adds the elapsed
 * time to a shared total for the name. The enabled flag starts from the atg.perfmonitor.enabled
 * system property, and while it is false every call returns at once.
 */
package atg.service.perfmonitor;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Times nested operations per thread while enabled: startOperation pushes an operation,
 * endOperation pops it (the names must match) and records its time, cancelOperation drops it.
 */
public class PerformanceMonitor
{
  private static volatile boolean sEnabled = Boolean.getBoolean("atg.perfmonitor.enabled");
  private static final ThreadLocal<Deque<Object[]>> sStack = new ThreadLocal<Deque<Object[]>>() {
    protected Deque<Object[]> initialValue() { return new ArrayDeque<Object[]>(); }
  };
  /**
   * Per operation name, a pair of count and summed nanoseconds.
   */
  private static final java.util.Map<String, long[]> sTotals = new java.util.concurrent.ConcurrentHashMap<String, long[]>();

  public static boolean isEnabled() { return sEnabled; }
  public static void setEnabled(boolean pEnabled) { sEnabled = pEnabled; }

  public static void startOperation(String pOpName, String pParameter) {
    if (sEnabled)
      sStack.get().push(new Object[] { pOpName, pParameter, Long.valueOf(System.nanoTime()) });
  }

  public static void startOperation(String pOpName) {
    startOperation(pOpName, null);
  }

  public static void endOperation(String pOpName, String pParameter) throws PerfStackMismatchException {
    if (!sEnabled)
      return;
    Object[] top = sStack.get().peek();
    // A null pParameter matches any parameter; on a mismatch nothing is popped, so the stack stays
    // as it was.
    if (top == null || !pOpName.equals(top[0]) || (pParameter != null && !pParameter.equals(top[1])))
      throw new PerfStackMismatchException("Ending " + pOpName + " which is not the current operation");
    sStack.get().pop();
    long elapsed = System.nanoTime() - ((Long) top[2]).longValue();
    // computeIfAbsent creates one array per name atomically, and locking on it keeps count and sum
    // in step; an operation started at 1000 ns and ended at 1500 ns adds 1 and 500.
    long[] total = sTotals.computeIfAbsent(pOpName, k -> new long[2]);
    synchronized (total) {
      total[0]++;
      total[1] += elapsed;
    }
  }

  public static void endOperation(String pOpName) throws PerfStackMismatchException {
    endOperation(pOpName, null);
  }

  public static void cancelOperation(String pOpName, String pParameter) throws PerfStackMismatchException {
    if (!sEnabled)
      return;
    Object[] top = sStack.get().peek();
    if (top == null || !pOpName.equals(top[0]))
      throw new PerfStackMismatchException("Cancelling " + pOpName + " which is not the current operation");
    sStack.get().pop();
  }

  public static void cancelOperation(String pOpName) throws PerfStackMismatchException {
    cancelOperation(pOpName, null);
  }
}
