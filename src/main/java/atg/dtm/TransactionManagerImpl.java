/*
 * Keeps at most one transaction per thread in a ThreadLocal. begin binds a new TransactionImpl;
 * commit and rollback delegate to it and unbind it afterwards, even when they throw. suspend takes
 * the transaction off the thread, and resume puts it back. Each TransactionImpl holds its manager
 * in mManager, and resume checks it so that a transaction from another manager is refused. Because
 * the binding is per thread, calls on one thread never see another thread's transaction.
 */
package atg.dtm;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * A transaction manager binding one transaction at a time to each thread. Resources enlisted in
 * a transaction are committed one after another (one-phase) and rolled back together.
 */
public class TransactionManagerImpl extends GenericService implements TransactionManager
{
  //-------------------------------------
  /** the transaction bound to each thread */
  ThreadLocal<TransactionImpl> mCurrent = new ThreadLocal<TransactionImpl>();

  /** the timeout for new transactions, in seconds (0: none); kept for callers that set it */
  int mTransactionTimeout;

  //-------------------------------------
  public TransactionManagerImpl() {
  }

  /**
   * Only logs at debug, since the manager holds no resources that need starting.
   */
  public void doStartService() throws ServiceException {
    if (isLoggingDebug())
      logDebug("transaction manager started");
  }

  //-------------------------------------
  public void begin() throws NotSupportedException, SystemException {
    TransactionImpl current = mCurrent.get();
    // A transaction still bound after it committed or rolled back does not block begin. A
    // transaction in any other status does, including one marked rollback-only, because nesting is
    // not supported.
    if (current != null && current.getStatus() != Status.STATUS_COMMITTED
        && current.getStatus() != Status.STATUS_ROLLEDBACK)
      throw new NotSupportedException("A transaction is already bound to this thread: " + current);
    TransactionImpl t = new TransactionImpl(this);
    mCurrent.set(t);
    if (isLoggingDebug())
      logDebug("begin " + t);
  }

  public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
                              SecurityException, IllegalStateException, SystemException {
    TransactionImpl t = mCurrent.get();
    if (t == null)
      throw new IllegalStateException("No transaction is bound to this thread");
    try {
      t.commit();
      if (isLoggingDebug())
        logDebug("commit " + t);
    }
    finally {
      // Unbinding in finally frees the thread for a new begin even when commit throws, for example
      // with RollbackException.
      mCurrent.remove();
    }
  }

  public void rollback() throws IllegalStateException, SecurityException, SystemException {
    TransactionImpl t = mCurrent.get();
    if (t == null)
      throw new IllegalStateException("No transaction is bound to this thread");
    try {
      t.rollback();
      if (isLoggingDebug())
        logDebug("rollback " + t);
    }
    finally {
      // Unbinds even when rollback fails, for the same reason as commit.
      mCurrent.remove();
    }
  }

  public void setRollbackOnly() throws IllegalStateException, SystemException {
    TransactionImpl t = mCurrent.get();
    if (t == null)
      throw new IllegalStateException("No transaction is bound to this thread");
    // Only marks the transaction, which stays bound until commit or rollback.
    t.setRollbackOnly();
  }

  public int getStatus() throws SystemException {
    TransactionImpl t = mCurrent.get();
    // With nothing bound this reports STATUS_NO_TRANSACTION instead of throwing.
    return t == null ? Status.STATUS_NO_TRANSACTION : t.getStatus();
  }

  public Transaction getTransaction() throws SystemException {
    return mCurrent.get();
  }

  public void setTransactionTimeout(int pSeconds) throws SystemException {
    // Stored as given, with no range check, and 0 means no timeout.
    mTransactionTimeout = pSeconds;
  }

  public Transaction suspend() throws SystemException {
    // Returns null when nothing is bound. Either way the thread ends with no transaction, so a
    // later begin or resume may proceed.
    TransactionImpl t = mCurrent.get();
    mCurrent.remove();
    return t;
  }

  public void resume(Transaction pTransaction) throws InvalidTransactionException, IllegalStateException, SystemException {
    // resume never overwrites a bound transaction, so the caller must suspend or finish it first.
    if (mCurrent.get() != null)
      throw new IllegalStateException("A transaction is already bound to this thread");
    // Resuming null does nothing, so the result of suspend on an idle thread can be passed
    // straight back.
    if (pTransaction == null)
      return;
    // Only a TransactionImpl created by this same manager is accepted, checked through its
    // mManager back-reference.
    if (!(pTransaction instanceof TransactionImpl) || ((TransactionImpl)pTransaction).mManager != this)
      throw new InvalidTransactionException("Not a transaction of this manager: " + pTransaction);
    mCurrent.set((TransactionImpl)pTransaction);
  }
}
