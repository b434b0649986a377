/*
 * A timer that records System.nanoTime when start() creates it and converts the difference to
 * milliseconds on the first stop.
 */
package atg.core.util;

/**
 * Measures elapsed time: Interval.start() starts one, stop() returns the
 * milliseconds since.
 */
public class Interval
{
  //-------------------------------------
  long mStart;
  long mElapsed = -1;

  //-------------------------------------
  Interval()
  {
    mStart = System.nanoTime();
  }

  //-------------------------------------
  /** Starts a new interval now */
  public static Interval start()
  {
    return new Interval();
  }

  //-------------------------------------
  /** Stops the interval (the first call) and returns its length in milliseconds */
  public long stop()
  {
    // mElapsed stays -1 until the first stop, and later calls return the stored value. Integer
    // division truncates, so 1,999,999 ns gives 1 ms.
    if (mElapsed < 0)
      mElapsed = (System.nanoTime() - mStart) / 1000000L;
    return mElapsed;
  }
}
