/*
 * Runs a one-phase completion over a list of XA resources. enlistResource starts each resource
 * once on this transaction's Xid and keeps resources in enlistment order. commit first calls every
 * synchronization's beforeCompletion, then ends and commits the resources one by one, and on the
 * first failure rolls back the rest. rollback ends every resource with failure and rolls it back.
 * mStatus moves from active or marked-rollback through committing or rolling back to committed or
 * rolled back, and both paths finish with afterCompletion carrying that final status.
 */
package atg.dtm;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.HeuristicMixedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * A transaction of TransactionManagerImpl: the resources enlisted in it are committed or rolled
 * back together, and its synchronizations are told before and after completion.
 */
class TransactionImpl implements Transaction
{
  /**
   * Shared id counter, read and incremented under the class lock so two transactions never receive
   * the same id.
   */
  static long sNextId = 1;

  final long mId;
  final TransactionManagerImpl mManager;
  int mStatus = Status.STATUS_ACTIVE;
  final List<XAResource> mResources = new ArrayList<XAResource>();
  final List<Synchronization> mSynchronizations = new ArrayList<Synchronization>();
  final Xid mXid;

  TransactionImpl(TransactionManagerImpl pManager) {
    synchronized (TransactionImpl.class) {
      mId = sNextId++;
    }
    mManager = pManager;
    // The global transaction id is the decimal digits of mId and the branch qualifier is empty;
    // e.g. id 42 gives the bytes of "42", so Xids differ only by id.
    final byte[] gtid = Long.toString(mId).getBytes();
    mXid = new Xid() {
        public int getFormatId() { return 1; }
        public byte[] getGlobalTransactionId() { return gtid; }
        public byte[] getBranchQualifier() { return new byte[0]; }
      };
  }

  //-------------------------------------
  public synchronized int getStatus() {
    return mStatus;
  }

  public synchronized void setRollbackOnly() throws IllegalStateException {
    if (mStatus != Status.STATUS_ACTIVE && mStatus != Status.STATUS_MARKED_ROLLBACK)
      throw new IllegalStateException("Transaction " + mId + " is not active");
    // Also allowed when already marked, so a repeated call leaves the status unchanged.
    mStatus = Status.STATUS_MARKED_ROLLBACK;
  }

  public synchronized boolean enlistResource(XAResource pResource) throws RollbackException, IllegalStateException, SystemException {
    if (mStatus == Status.STATUS_MARKED_ROLLBACK)
      throw new RollbackException("Transaction " + mId + " is marked for rollback");
    if (mStatus != Status.STATUS_ACTIVE)
      throw new IllegalStateException("Transaction " + mId + " is not active");
    // A resource already in the list is not started again, so a second enlist returns true and
    // still leaves one entry.
    if (!mResources.contains(pResource)) {
      try {
        pResource.start(mXid, XAResource.TMNOFLAGS);
      }
      catch (XAException exc) {
        // The XAException is kept as the cause of the SystemException.
        throw (SystemException)new SystemException("Cannot enlist resource: " + exc).initCause(exc);
      }
      mResources.add(pResource);
    }
    return true;
  }

  public synchronized boolean delistResource(XAResource pResource, int pFlag) throws IllegalStateException, SystemException {
    return mResources.contains(pResource);
  }

  public synchronized void registerSynchronization(Synchronization pSync) throws RollbackException, IllegalStateException, SystemException {
    if (mStatus == Status.STATUS_MARKED_ROLLBACK)
      throw new RollbackException("Transaction " + mId + " is marked for rollback");
    if (mStatus != Status.STATUS_ACTIVE)
      throw new IllegalStateException("Transaction " + mId + " is not active");
    mSynchronizations.add(pSync);
  }

  //-------------------------------------
  public void commit() throws RollbackException, HeuristicMixedException, SecurityException, IllegalStateException, SystemException {
    if (mStatus != Status.STATUS_ACTIVE && mStatus != Status.STATUS_MARKED_ROLLBACK)
      throw new IllegalStateException("Transaction " + mId + " is not active");
    if (mStatus == Status.STATUS_ACTIVE) {
      // A copy is iterated, so a synchronization that registers another during the loop does not
      // disturb it.
      for (Synchronization sync : new ArrayList<Synchronization>(mSynchronizations)) {
        try {
          sync.beforeCompletion();
        }
        catch (RuntimeException exc) {
          // A failing beforeCompletion does not stop the loop; it only turns this commit into the
          // rollback below.
          mStatus = Status.STATUS_MARKED_ROLLBACK;
          mManager.logError("beforeCompletion failed in transaction " + mId, exc);
        }
      }
    }
    if (mStatus == Status.STATUS_MARKED_ROLLBACK) {
      // rollback sets the status to rolled back and runs afterCompletion before the
      // RollbackException is thrown.
      rollback();
      throw new RollbackException("Transaction " + mId + " was marked for rollback and has been rolled back");
    }
    mStatus = Status.STATUS_COMMITTING;
    int committed = 0;
    XAException failure = null;
    for (XAResource res : mResources) {
      try {
        res.end(mXid, XAResource.TMSUCCESS);
        res.commit(mXid, true);
        // Counts the resources, in list order, that committed before any failure.
        committed++;
      }
      catch (XAException exc) {
        failure = exc;
        break;
      }
    }
    if (failure != null) {
      // roll back the resources not yet committed
      for (int i = committed; i < mResources.size(); i++) {
        try {
          mResources.get(i).rollback(mXid);
        }
        catch (XAException exc) {
          mManager.logError("rollback of resource failed in transaction " + mId, exc);
        }
      }
      mStatus = Status.STATUS_ROLLEDBACK;
      // Synchronizations are told the outcome before either exception is thrown.
      afterCompletion();
      if (committed > 0)
        throw (HeuristicMixedException)new HeuristicMixedException("Transaction " + mId + " committed in part: " + failure).initCause(failure);
      throw (RollbackException)new RollbackException("Transaction " + mId + " rolled back: " + failure).initCause(failure);
    }
    mStatus = Status.STATUS_COMMITTED;
    afterCompletion();
  }

  public void rollback() throws IllegalStateException, SystemException {
    if (mStatus != Status.STATUS_ACTIVE && mStatus != Status.STATUS_MARKED_ROLLBACK)
      throw new IllegalStateException("Transaction " + mId + " is not active");
    mStatus = Status.STATUS_ROLLING_BACK;
    for (XAResource res : mResources) {
      try {
        // A failing resource is logged and the loop goes on, so every resource still gets its end
        // and rollback calls.
        res.end(mXid, XAResource.TMFAIL);
        res.rollback(mXid);
      }
      catch (XAException exc) {
        mManager.logError("rollback of resource failed in transaction " + mId, exc);
      }
    }
    mStatus = Status.STATUS_ROLLEDBACK;
    afterCompletion();
  }

  void afterCompletion() {
    for (Synchronization sync : new ArrayList<Synchronization>(mSynchronizations)) {
      try {
        sync.afterCompletion(mStatus);
      }
      catch (RuntimeException exc) {
        mManager.logError("afterCompletion failed in transaction " + mId, exc);
      }
    }
  }

  public String toString() {
    return "Transaction " + mId;
  }
}
