/*
 * Measures elapsed milliseconds with System.nanoTime, whose readings only have meaning as a
 * difference between two of them.
 */
package atg.search.routing.utils;

/**
 * Measures elapsed time with the nanosecond clock.
 */
public class NanoTimer {

  /** @return the start mark to pass to elapsed */
  public static long start() {
    return System.nanoTime();
  }

  /** @return the milliseconds since the start mark */
  public static double elapsed(long pStart) {
    // Dividing by 1000000.0 keeps the fraction, e.g. 1,500,000 ns gives 1.5 ms.
    return (System.nanoTime() - pStart) / 1000000.0;
  }
}
