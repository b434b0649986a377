package atg.reporting.datawarehouse.process;

import javax.transaction.Transaction;

/**
 * Holds the write locks that the loading of one record takes (one per dimension item it may
 * create), and releases them all together: at once, or when the record's transaction ends.
 */
public interface MultiLockManager {

  /**
   * Takes the write lock of the key for the current thread (again, if it already holds it).
   * @exception MultiLockManagerException if the lock cannot be had
   */
  public void acquireWriteLock(Object pKey) throws MultiLockManagerException;

  /** Releases every lock held */
  public void releaseAllLocks();

  /**
   * Releases every lock held when the transaction completes.
   * @exception MultiLockManagerException if the transaction does not take the release
   */
  public void releaseAllLocksWithTransaction(Transaction pTransaction) throws MultiLockManagerException;
}
