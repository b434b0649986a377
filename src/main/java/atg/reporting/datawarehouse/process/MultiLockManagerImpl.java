/*
 * Takes write locks through a ClientLockManager and remembers each key. It releases the keys in
 * reverse order, either at once or from a transaction synchronization.
 */
package atg.reporting.datawarehouse.process;

import atg.service.lockmanager.ClientLockManager;
import atg.service.lockmanager.LockManagerException;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/**
 * A MultiLockManager over a ClientLockManager; the locks are owned by the thread that takes them.
 */
public class MultiLockManagerImpl implements MultiLockManager {

  private ClientLockManager mClientLockManager;
  /**
   * Keys in the order they were taken; a key taken twice is listed twice and so released twice.
   */
  private List mKeys = new ArrayList();

  public MultiLockManagerImpl(ClientLockManager pClientLockManager) {
    mClientLockManager = pClientLockManager;
  }

  public synchronized void acquireWriteLock(Object pKey) throws MultiLockManagerException {
    try {
      mClientLockManager.acquireWriteLock(pKey);
    }
    catch (Exception e) {
      throw new MultiLockManagerException(e);
    }
    // The key is added only after the lock is held, so a failed acquire leaves nothing to release.
    mKeys.add(pKey);
  }

  public synchronized void releaseAllLocks() {
    // Walks backwards so that locks are released in the reverse of the order they were taken.
    for (int i = mKeys.size() - 1; i >= 0; i--) {
      try {
        // A release that fails is skipped, so the remaining keys are still released.
        mClientLockManager.releaseWriteLock(mKeys.get(i));
      }
      catch (LockManagerException e) {
        // not held any more
      }
    }
    // Cleared so that the holder can be reused without releasing keys a second time.
    mKeys.clear();
  }

  public void releaseAllLocksWithTransaction(Transaction pTransaction) throws MultiLockManagerException {
    if (pTransaction == null) {
      releaseAllLocks();
      return;
    }
    try {
      // With no active transaction there is nothing to wait for, so the locks are released at
      // once.
      if (pTransaction.getStatus() == Status.STATUS_NO_TRANSACTION) {
        releaseAllLocks();
        return;
      }
      pTransaction.registerSynchronization(new Synchronization() {
        public void beforeCompletion() {
        }
        // Runs after a commit and after a rollback alike, so the locks are released whatever the
        // outcome.
        public void afterCompletion(int pStatus) {
          releaseAllLocks();
        }
      });
    }
    catch (RollbackException | SystemException | IllegalStateException e) {
      throw new MultiLockManagerException(e);
    }
  }
}
