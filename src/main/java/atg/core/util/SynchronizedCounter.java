/*
 * Holds one int behind the object's monitor, so each increment, decrement or add is a single
 * atomic step across threads and returns the value it produced. increment(int) and add do the same
 * thing. The arithmetic wraps at the int limits, so incrementing Integer.MAX_VALUE gives
 * Integer.MIN_VALUE. toString reads through value(), so it also takes the lock.
 */
package atg.core.util;

/**
 * An int counter that threads can share.
 */
public class SynchronizedCounter implements java.io.Serializable
{
  //-------------------------------------
  int mValue;

  //-------------------------------------
  public SynchronizedCounter()
  {
  }

  //-------------------------------------
  public SynchronizedCounter(int pValue)
  {
    mValue = pValue;
  }

  //-------------------------------------
  public synchronized int value() { return mValue; }
  public synchronized void setValue(int pValue) { mValue = pValue; }

  /** Adds one and returns the new value */
  public synchronized int increment() { return ++mValue; }

  /** Adds the amount and returns the new value */
  public synchronized int increment(int pAmount) { return mValue += pAmount; }

  /** Subtracts one and returns the new value */
  public synchronized int decrement() { return --mValue; }

  /** Adds the amount and returns the new value */
  public synchronized int add(int pAmount) { return mValue += pAmount; }

  //-------------------------------------
  public String toString() { return Integer.toString(value()); }
}
