/*
 * Accumulates the count, minimum, maximum and total of nanosecond lengths, and derives millisecond
 * views and the average from them. It has no locking of its own; ProfilingService updates it under
 * its own lock and hands out copies.
 */
package atg.service.profiler;

/**
 * Timing statistics of one group of intervals: how many were recorded and
 * their shortest, longest and total length.
 */
public class IntervalData {

  long mCount;
  long mMinAsNSecs;
  long mMaxAsNSecs;
  long mTotalAsNSecs;

  public IntervalData() {
  }

  /** A copy of the given data */
  public IntervalData(IntervalData pData) {
    mCount = pData.mCount;
    mMinAsNSecs = pData.mMinAsNSecs;
    mMaxAsNSecs = pData.mMaxAsNSecs;
    mTotalAsNSecs = pData.mTotalAsNSecs;
  }

  /** Adds one interval of the given length in nanoseconds */
  public void addInterval(long pNSecs) {
    // The first interval sets both bounds outright, because 0 in the fields here means nothing has
    // been recorded, not a real length.
    if (mCount == 0 || pNSecs < mMinAsNSecs)
      mMinAsNSecs = pNSecs;
    if (mCount == 0 || pNSecs > mMaxAsNSecs)
      mMaxAsNSecs = pNSecs;
    mTotalAsNSecs += pNSecs;
    mCount++;
  }

  public long getCount() { return mCount; }
  public void setCount(long pCount) { mCount = pCount; }

  public long getMinAsNSecs() { return mMinAsNSecs; }
  public void setMinAsNSecs(long pMinAsNSecs) { mMinAsNSecs = pMinAsNSecs; }

  public long getMaxAsNSecs() { return mMaxAsNSecs; }
  public void setMaxAsNSecs(long pMaxAsNSecs) { mMaxAsNSecs = pMaxAsNSecs; }

  public long getTotalAsNSecs() { return mTotalAsNSecs; }
  public void setTotalAsNSecs(long pTotalAsNSecs) { mTotalAsNSecs = pTotalAsNSecs; }

  /**
   * For example, 2,500,000 ns gives 2.5 ms.
   */
  public double getMinAsMSecs() { return mMinAsNSecs / 1000000.0; }
  public double getMaxAsMSecs() { return mMaxAsNSecs / 1000000.0; }
  public double getTotalAsMSecs() { return mTotalAsNSecs / 1000000.0; }

  public double getAverageAsMSecs() {
    // With nothing recorded this returns 0 instead of dividing by zero; 3 intervals totaling 7.5
    // ms average 2.5 ms.
    return mCount == 0 ? 0 : getTotalAsMSecs() / mCount;
  }

  @Override
  public String toString() {
    return "count=" + mCount + " min=" + getMinAsMSecs() + "ms max=" + getMaxAsMSecs() +
      "ms total=" + getTotalAsMSecs() + "ms";
  }
}
