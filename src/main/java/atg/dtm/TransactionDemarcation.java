/*
 * Applies one of six modes to a unit of work on the current thread. begin inspects the running
 * transaction through getRunningTransaction and then may suspend it, begin a new one, or refuse.
 * It records what it did in mCreatedTransaction and mSuspendedTransaction. end reads those fields
 * to commit or roll back only a transaction it began, or to mark a joined one for rollback, and it
 * always resumes what was suspended. Calls must pair as one begin and then one end; mActive blocks
 * a second begin and turns extra end calls into no-ops.
 */
package atg.dtm;

import javax.transaction.NotSupportedException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Marks out a unit of work in a transaction: begin with a mode, do the work, end (in a finally
 * block). The mode says what happens to a transaction already running on the thread.
 * <pre>
 *   TransactionDemarcation td = new TransactionDemarcation();
 *   try {
 *     td.begin(tm, TransactionDemarcation.REQUIRED);
 *     ...
 *   } finally {
 *     td.end(rollback);
 *   }
 * </pre>
 */
public class TransactionDemarcation
{
  //-------------------------------------
  // modes

  /** no transaction may be running; the work runs without one */
  public static final int NEVER = 0;
  /** a running transaction is suspended while the work runs without one */
  public static final int NOT_SUPPORTED = 1;
  /** the work runs in the running transaction, or without one */
  public static final int SUPPORTS = 2;
  /** the work runs in the running transaction, or in a new one */
  public static final int REQUIRED = 3;
  /** a running transaction is suspended while the work runs in a new one */
  public static final int REQUIRES_NEW = 4;
  /** a transaction must be running; the work runs in it */
  public static final int MANDATORY = 5;

  //-------------------------------------
  TransactionManager mTransactionManager;
  /**
   * Set by each begin and only read back through getMode.
   */
  int mMode;
  /**
   * True from a successful begin until end; a begin that throws leaves it false, so the end in the
   * caller's finally block does nothing.
   */
  boolean mActive;
  /** the transaction this demarcation began, or null */
  Transaction mCreatedTransaction;
  /** the transaction suspended by begin, resumed by end, or null */
  Transaction mSuspendedTransaction;

  //-------------------------------------
  public TransactionDemarcation() {
  }

  //-------------------------------------
  /** Begins in mode REQUIRED. */
  public void begin(TransactionManager pTransactionManager) throws TransactionDemarcationException {
    begin(pTransactionManager, REQUIRED);
  }

  /**
   * Begins in the given mode with the given transaction manager.
   */
  public void begin(TransactionManager pTransactionManager, int pMode) throws TransactionDemarcationException {
    if (pTransactionManager == null)
      throw new TransactionDemarcationException("No transaction manager");
    if (mActive)
      throw new TransactionDemarcationException("This transaction demarcation has already begun");
    mTransactionManager = pTransactionManager;
    mMode = pMode;
    // Cleared so fields left from an earlier, ended use of this object cannot carry into this one.
    mCreatedTransaction = null;
    mSuspendedTransaction = null;
    try {
      // Completed transactions count as none here, so a committed transaction still tied to the
      // thread is never joined.
      Transaction current = getRunningTransaction();
      switch (pMode) {
        case NEVER:
          if (current != null)
            throw new TransactionDemarcationException("A transaction is running in mode NEVER");
          break;
        case NOT_SUPPORTED:
          if (current != null)
            mSuspendedTransaction = pTransactionManager.suspend();
          break;
        case SUPPORTS:
          break;
        case REQUIRED:
          if (current == null) {
            pTransactionManager.begin();
            // Only a transaction begun here is recorded, so end commits only that one; when a
            // transaction is already running, the work joins it and its outcome stays with its
            // owner.
            mCreatedTransaction = pTransactionManager.getTransaction();
          }
          break;
        case REQUIRES_NEW:
          if (current != null)
            mSuspendedTransaction = pTransactionManager.suspend();
          try {
            pTransactionManager.begin();
          }
          catch (NotSupportedException | SystemException exc) {
            // If the new transaction cannot begin, the suspended one is resumed first so the
            // caller's transaction is not left detached, then the exception goes on to the catch
            // blocks below.
            resumeSuspended();
            throw exc;
          }
          mCreatedTransaction = pTransactionManager.getTransaction();
          break;
        case MANDATORY:
          if (current == null)
            throw new TransactionDemarcationException("No transaction is running in mode MANDATORY");
          break;
        default:
          throw new TransactionDemarcationException("Unknown transaction demarcation mode " + pMode);
      }
    }
    catch (NotSupportedException exc) {
      throw new TransactionDemarcationException("Cannot begin transaction", exc);
    }
    catch (SystemException exc) {
      throw new TransactionDemarcationException("Cannot begin transaction", exc);
    }
    // Reached only when every check and call for the mode succeeded.
    mActive = true;
  }

  /** Returns the running transaction (one that has not completed), or null. */
  Transaction getRunningTransaction() throws SystemException {
    Transaction t = mTransactionManager.getTransaction();
    if (t == null)
      return null;
    int status = t.getStatus();
    // Statuses that mean finished or unknown are reported as no running transaction.
    if (status == Status.STATUS_NO_TRANSACTION || status == Status.STATUS_COMMITTED
        || status == Status.STATUS_ROLLEDBACK || status == Status.STATUS_UNKNOWN)
      return null;
    return t;
  }

  void resumeSuspended() throws TransactionDemarcationException {
    Transaction t = mSuspendedTransaction;
    // Cleared before resuming, so a later call never resumes the same transaction a second time.
    mSuspendedTransaction = null;
    if (t != null) {
      try {
        mTransactionManager.resume(t);
      }
      catch (Exception exc) {
        throw new TransactionDemarcationException("Cannot resume suspended transaction", exc);
      }
    }
  }

  //-------------------------------------
  /** Ends the demarcation, committing a transaction it began unless marked for rollback. */
  public int end() throws TransactionDemarcationException {
    return end(false);
  }

  /**
   * Ends the demarcation. A transaction this demarcation began is committed, or rolled back when
   * pRollback is set or it is marked for rollback; a transaction it joined is marked for rollback
   * when pRollback is set. A transaction suspended by begin is resumed. Returns the status of the
   * transaction this demarcation began (Status.STATUS_NO_TRANSACTION if none).
   */
  public int end(boolean pRollback) throws TransactionDemarcationException {
    if (!mActive)
      return Status.STATUS_NO_TRANSACTION;
    // Cleared first, so a second end, including one after an end that threw, returns at once.
    mActive = false;
    // E.g. REQUIRES_NEW with T1 running: begin suspends T1 and begins T2, and end(false) commits
    // T2, resumes T1 and returns STATUS_COMMITTED.
    int result = Status.STATUS_NO_TRANSACTION;
    TransactionDemarcationException failure = null;
    try {
      if (mCreatedTransaction != null) {
        Transaction t = mCreatedTransaction;
        mCreatedTransaction = null;
        try {
          // A transaction marked rollback-only is rolled back even when pRollback is false, and
          // the returned status shows which outcome happened.
          if (pRollback || t.getStatus() == Status.STATUS_MARKED_ROLLBACK) {
            mTransactionManager.rollback();
            result = Status.STATUS_ROLLEDBACK;
          }
          else {
            mTransactionManager.commit();
            result = Status.STATUS_COMMITTED;
          }
        }
        catch (Exception exc) {
          failure = new TransactionDemarcationException("Cannot end transaction", exc);
        }
      }
      else if (pRollback) {
        try {
          Transaction t = getRunningTransaction();
          // A joined transaction is only marked; the code that began it does the real rollback
          // when it ends.
          if (t != null)
            t.setRollbackOnly();
        }
        catch (Exception exc) {
          failure = new TransactionDemarcationException("Cannot mark transaction for rollback", exc);
        }
      }
    }
    finally {
      try {
        // Runs even when committing or marking failed, so the suspended transaction is always put
        // back on the thread.
        resumeSuspended();
      }
      catch (TransactionDemarcationException exc) {
        // The first failure wins; a resume failure is reported only if ending the transaction
        // succeeded.
        if (failure == null)
          failure = exc;
      }
    }
    if (failure != null)
      throw failure;
    return result;
  }

  //-------------------------------------
  /** True when begin created a transaction that end has not yet completed. */
  public boolean isTransactionCreated() {
    return mCreatedTransaction != null;
  }

  /** Returns the transaction the work runs in, or null. */
  public Transaction getTransaction() {
    try {
      // Before any begin there is no manager, so null is returned; afterwards this reports
      // whatever transaction is running on the thread, which under NOT_SUPPORTED is none.
      return mTransactionManager == null ? null : getRunningTransaction();
    }
    catch (SystemException exc) {
      // A failure while reading the status is reported as no transaction.
      return null;
    }
  }

  public int getMode() {
    return mMode;
  }

  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }
}
