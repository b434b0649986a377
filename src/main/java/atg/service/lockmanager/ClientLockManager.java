/*
 * Keeps named write locks in a map from key to owner and hold count, guarded by this object's
 * monitor, with a second map recording which key each blocked owner waits for. An acquiring owner
 * loops: it takes a free lock, adds a hold to its own lock, or runs a deadlock check and a timeout
 * check and then waits for a release. A release drops one hold and frees the key at zero, waking
 * all waiters so each one re-checks.
 */
package atg.service.lockmanager;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;

/**
 * Write locks by name for the threads of this server. A lock is held by one
 * owner (a thread) at a time and is reentrant: each acquire by its owner needs a
 * release. Waiting for a lock whose owner waits for one of the waiter's locks
 * throws DeadlockException.
 */
public class ClientLockManager extends GenericService {

  /** owner and hold count of each held lock */
  static class Lock {
    Object mOwner;
    int mCount;
  }

  private final Map<Object, Lock> mLocks = new HashMap<Object, Lock>();
  /** the lock each waiting owner waits for */
  private final Map<Object, Object> mWaitingFor = new HashMap<Object, Object>();
  private long mDefaultTimeoutMs = 0;

  /** @return how long acquireWriteLock(key) waits before giving up; 0 for no limit */
  public long getDefaultTimeoutMs() {
    return mDefaultTimeoutMs;
  }

  public void setDefaultTimeoutMs(long pDefaultTimeoutMs) {
    mDefaultTimeoutMs = pDefaultTimeoutMs;
  }

  /**
   * Acquires the lock for the current thread, waiting as long as it is held by another.
   */
  public void acquireWriteLock(Object pKey) throws DeadlockException {
    try {
      acquireWriteLock(pKey, Thread.currentThread(), mDefaultTimeoutMs);
    }
    catch (TimeExceededException e) {
      // Timeouts and interrupts both surface here as DeadlockException, so callers of this form
      // see one exception type.
      throw new DeadlockException("Lock " + pKey + " not had in " + mDefaultTimeoutMs + " ms");
    }
  }

  /**
   * Acquires the lock for the owner.
   * @param pTimeoutMs how long to wait at most; 0 or less for no limit
   * @return true if the owner got the lock now, false if it already held it
   */
  public synchronized boolean acquireWriteLock(Object pKey, Object pOwner, long pTimeoutMs)
    throws DeadlockException, TimeExceededException {
    // With no limit the deadline is Long.MAX_VALUE, so left stays positive and only a release or a
    // detected deadlock ends the wait.
    long end = (pTimeoutMs > 0) ? System.currentTimeMillis() + pTimeoutMs : Long.MAX_VALUE;
    while (true) {
      Lock lock = mLocks.get(pKey);
      if (lock == null) {
        lock = new Lock();
        lock.mOwner = pOwner;
        lock.mCount = 1;
        mLocks.put(pKey, lock);
        return true;
      }
      if (lock.mOwner == pOwner) {
        lock.mCount++;
        return false;
      }
      // Example: thread T1 holds A and waits for B, and T2 holds B and asks for A; waitsOn(T1, T2)
      // finds T1 waiting for B, owned by T2, so T2 gets DeadlockException instead of blocking.
      if (waitsOn(lock.mOwner, pOwner))
        throw new DeadlockException("Waiting for lock " + pKey + " held by " + lock.mOwner + " would deadlock " + pOwner);
      long left = end - System.currentTimeMillis();
      if (left <= 0)
        throw new TimeExceededException("Lock " + pKey + " is held by " + lock.mOwner);
      mWaitingFor.put(pOwner, pKey);
      try {
        // Waking at least once a second re-runs the deadlock check, so a cycle that forms after
        // this owner began waiting is still found.
        wait(Math.min(left, 1000));
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new TimeExceededException("Interrupted while waiting for lock " + pKey);
      }
      finally {
        // Removed in finally so an owner that leaves by interrupt, or wakes to retry, never stays
        // in the waiting map and misleads waitsOn.
        mWaitingFor.remove(pOwner);
      }
    }
  }

  /** @return true if pOwner waits, directly or through other owners, for a lock of pTarget */
  boolean waitsOn(Object pOwner, Object pTarget) {
    Object owner = pOwner;
    // The walk is capped at 100 steps, so a chain of waiters always ends, even one that loops
    // without reaching pTarget; reaching the cap returns false.
    for (int i = 0; i < 100 && owner != null; i++) {
      Object key = mWaitingFor.get(owner);
      if (key == null)
        return false;
      Lock l = mLocks.get(key);
      if (l == null)
        return false;
      if (l.mOwner == pTarget)
        return true;
      owner = l.mOwner;
    }
    return false;
  }

  /** @return true if the owner holds the lock */
  public synchronized boolean hasWriteLock(Object pKey, Object pOwner) {
    Lock lock = mLocks.get(pKey);
    return lock != null && lock.mOwner == pOwner;
  }

  /**
   * Releases one hold of the current thread on the lock.
   * @throws LockManagerException if the thread does not hold it
   */
  public synchronized void releaseWriteLock(Object pKey) throws LockManagerException {
    Lock lock = mLocks.get(pKey);
    if (lock == null || lock.mOwner != Thread.currentThread())
      throw new LockManagerException("Lock " + pKey + " is not held by " + Thread.currentThread());
    if (--lock.mCount <= 0) {
      mLocks.remove(pKey);
      notifyAll();
    }
  }

  /**
   * Drops the lock if no holds of it are left; an owner calls it after its last
   * release.
   */
  public synchronized void giveUpOwnership(Object pKey) {
    Lock lock = mLocks.get(pKey);
    if (lock != null && lock.mCount <= 0) {
      mLocks.remove(pKey);
      notifyAll();
    }
  }
}
