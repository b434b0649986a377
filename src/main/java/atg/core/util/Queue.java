/*
 * Implements a blocking first-in first-out queue as a growable circular array guarded by the
 * object's monitor. mHead indexes the oldest element and mCount tells how many follow it, wrapping
 * around the end of mQueue. put appends and notifies; the get methods wait on the same monitor
 * until mCount is positive and then call take. Every shown access to the three fields happens
 * while holding that lock.
 */
package atg.core.util;

import atg.core.exception.TimeoutException;

/**
 * A first-in first-out queue that threads share: get waits for an element.
 * It grows as needed from its initial size.
 */
public class Queue
{
  //-------------------------------------
  protected int mInitialSize = 16;
  protected Object[] mQueue;
  protected int mHead;
  protected int mCount;

  //-------------------------------------
  public Queue()
  {
    mQueue = new Object[mInitialSize];
  }

  //-------------------------------------
  public Queue(int pInitialSize)
  {
    mInitialSize = Math.max(1, pInitialSize);
    mQueue = new Object[mInitialSize];
  }

  //-------------------------------------
  /** Adds the element at the end and wakes a waiting getter */
  public synchronized void put(Object pElement)
  {
    if (mQueue == null || mQueue.length == 0)
      mQueue = new Object[Math.max(1, mInitialSize)];
    if (mCount == mQueue.length) {
      // When the array is full, doubling unrolls the wrapped contents so the oldest element lands
      // at index 0. For example, length 4 with head 2 copies slots 2, 3, 0, 1 into 0 to 3.
      Object[] bigger = new Object[mQueue.length * 2];
      for (int i = 0; i < mCount; i++)
        bigger[i] = mQueue[(mHead + i) % mQueue.length];
      mQueue = bigger;
      mHead = 0;
    }
    mQueue[(mHead + mCount) % mQueue.length] = pElement;
    mCount++;
    // notifyAll rather than notify, because several getters may be waiting; each one rechecks
    // mCount in its loop.
    notifyAll();
  }

  //-------------------------------------
  /** Removes and returns the first element, waiting for one */
  public synchronized Object get()
  {
    while (mCount == 0) {
      try {
        wait();
      }
      catch (InterruptedException exc) {
        // Restores the interrupt flag for the caller. The null return then signals the interrupt
        // rather than an element.
        Thread.currentThread().interrupt();
        return null;
      }
    }
    return take();
  }

  //-------------------------------------
  /**
   * Removes and returns the first element, waiting at most pTimeout
   * milliseconds for one.
   * @exception TimeoutException if none came in time
   */
  public synchronized Object get(long pTimeout) throws TimeoutException
  {
    long end = System.currentTimeMillis() + pTimeout;
    while (mCount == 0) {
      // Recomputed after every wake, since another getter may have taken the element first.
      // Checking left before waiting also means wait is never called with 0, which would wait
      // without limit; a timeout of zero or less throws at once if the queue is empty.
      long left = end - System.currentTimeMillis();
      if (left <= 0)
        throw new TimeoutException("No element in " + pTimeout + " ms");
      try {
        wait(left);
      }
      catch (InterruptedException exc) {
        Thread.currentThread().interrupt();
        throw new TimeoutException("Interrupted");
      }
    }
    return take();
  }

  //-------------------------------------
  Object take()
  {
    // The caller must hold the lock and have mCount above zero. Nulling the slot drops the queue's
    // reference to the taken element.
    Object element = mQueue[mHead];
    mQueue[mHead] = null;
    mHead = (mHead + 1) % mQueue.length;
    mCount--;
    return element;
  }

  //-------------------------------------
  public synchronized int size() { return mCount; }
  public synchronized boolean isEmpty() { return mCount == 0; }
}
