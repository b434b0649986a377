/*
 * Holds an inclusive pair of long bounds with plain getters and setters, and derives size,
 * membership, equality and hashing from those two bounds alone. Nothing keeps the low bound at or
 * below the high one.
 */
package atg.core.util;

import java.io.Serializable;

/**
 * A range of whole numbers from a low bound to a high bound, both
 * included.
 */
public class Range implements Serializable, Cloneable
{
  //-------------------------------------
  long mLowBound;
  long mHighBound;

  //-------------------------------------
  public Range()
  {
  }

  //-------------------------------------
  public Range(long pLowBound, long pHighBound)
  {
    // Stored as given and not checked. 3..7 has size 5, while a low above the high, such as 5..3,
    // gives a size of -1 and contains is false for every number.
    mLowBound = pLowBound;
    mHighBound = pHighBound;
  }

  //-------------------------------------
  public long getLowBound() { return mLowBound; }
  public void setLowBound(long pLowBound) { mLowBound = pLowBound; }

  public long getHighBound() { return mHighBound; }
  public void setHighBound(long pHighBound) { mHighBound = pHighBound; }

  //-------------------------------------
  /** The count of numbers in the range */
  public long getSize() { return mHighBound - mLowBound + 1; }

  /** True if the number is in the range */
  public boolean contains(long pNumber) { return pNumber >= mLowBound && pNumber <= mHighBound; }

  //-------------------------------------
  public boolean equals(Object pOther)
  {
    return (pOther instanceof Range) && ((Range) pOther).mLowBound == mLowBound &&
      ((Range) pOther).mHighBound == mHighBound;
  }

  /**
   * Equal ranges hash alike because both methods use only the two bounds. 1..2 hashes to 33, and
   * the int cast keeps the low 32 bits.
   */
  public int hashCode() { return (int) (mLowBound * 31 + mHighBound); }

  public Object clone()
  {
    // Builds a new Range instead of calling super.clone, so no CloneNotSupportedException can
    // arise.
    return new Range(mLowBound, mHighBound);
  }

  public String toString() { return "[" + mLowBound + ".." + mHighBound + "]"; }
}
