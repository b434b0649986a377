/*
 * Exercises TransactionDemarcation modes against a TransactionManagerImpl and uses Recorder
 * resources to see how each transaction finally ended. The tests nest demarcations on one thread
 * and end them in reverse order of begin. After each end, the manager's current transaction is
 * back to the enclosing one. Recorders append "name commit" or "name rollback" to a log shared
 * within a test, so the log's order shows which transaction finished first.
 */
package atg.dtm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.jupiter.api.Test;

/**
 * Demarcations over TransactionManagerImpl: what each mode does to the transaction running on
 * the thread, and what becomes of the resources enlisted in them.
 */
public class TransactionDemarcationTest
{
  /** A resource that records how it ended. */
  static class Recorder implements XAResource
  {
    final String mName;
    /**
     * Shared by all recorders of one test, so entries from several transactions interleave in the
     * order they complete.
     */
    final List<String> mLog;

    Recorder(String pName, List<String> pLog) { mName = pName; mLog = pLog; }

    /**
     * Only commit and rollback leave a trace. The other XA steps do nothing, and prepare always
     * votes XA_OK, so a two-phase commit goes ahead.
     */
    public void commit(Xid pXid, boolean pOnePhase) throws XAException { mLog.add(mName + " commit"); }
    public void rollback(Xid pXid) { mLog.add(mName + " rollback"); }
    public void start(Xid pXid, int pFlags) { }
    public void end(Xid pXid, int pFlags) { }
    public int prepare(Xid pXid) { return XA_OK; }
    public void forget(Xid pXid) { }
    public Xid[] recover(int pFlag) { return new Xid[0]; }
    /**
     * Identity comparison reports a different resource manager for every other instance.
     */
    public boolean isSameRM(XAResource pOther) { return pOther == this; }
    public int getTransactionTimeout() { return 0; }
    public boolean setTransactionTimeout(int pSeconds) { return false; }
  }

  @Test
  public void requiresNewSuspendsTheOuterTransactionAndResumesIt() throws Exception
  {
    TransactionManagerImpl tm = new TransactionManagerImpl();
    List<String> log = new ArrayList<String>();

    TransactionDemarcation outer = new TransactionDemarcation();
    // No transaction runs yet, so REQUIRED creates one, which isTransactionCreated confirms.
    outer.begin(tm, TransactionDemarcation.REQUIRED);
    assertTrue(outer.isTransactionCreated());
    Transaction outerTx = tm.getTransaction();
    outerTx.enlistResource(new Recorder("outer", log));

    // REQUIRED joins the running transaction; its rollback only marks it
    TransactionDemarcation joined = new TransactionDemarcation();
    joined.begin(tm, TransactionDemarcation.REQUIRED);
    // A demarcation that joins the running transaction did not create it, so its end cannot finish
    // it.
    assertFalse(joined.isTransactionCreated());
    assertSame(outerTx, tm.getTransaction());

    TransactionDemarcation inner = new TransactionDemarcation();
    inner.begin(tm, TransactionDemarcation.REQUIRES_NEW);
    // REQUIRES_NEW suspends outerTx and starts a separate transaction on the thread.
    assertNotSame(outerTx, tm.getTransaction());
    tm.getTransaction().enlistResource(new Recorder("inner", log));
    // Ending inner commits only its own resource and resumes outerTx, so "inner commit" is logged
    // first.
    assertEquals(Status.STATUS_COMMITTED, inner.end());
    assertSame(outerTx, tm.getTransaction());

    // end(true) asks for rollback. Because joined did not create outerTx, the transaction is only
    // marked, as the next line checks.
    joined.end(true);
    assertEquals(Status.STATUS_MARKED_ROLLBACK, outerTx.getStatus());
    // The creating demarcation ends a marked transaction by rolling it back, then leaves no
    // transaction on the thread.
    assertEquals(Status.STATUS_ROLLEDBACK, outer.end());
    assertNull(tm.getTransaction());
    assertEquals(List.of("inner commit", "outer rollback"), log);
  }

  @Test
  public void mandatoryAndNeverCheckTheRunningTransaction() throws Exception
  {
    TransactionManagerImpl tm = new TransactionManagerImpl();
    // MANDATORY with no running transaction throws instead of creating one.
    assertThrows(TransactionDemarcationException.class,
                 () -> new TransactionDemarcation().begin(tm, TransactionDemarcation.MANDATORY));

    TransactionDemarcation td = new TransactionDemarcation();
    td.begin(tm, TransactionDemarcation.REQUIRED);
    // NEVER throws because td's transaction is running.
    assertThrows(TransactionDemarcationException.class,
                 () -> new TransactionDemarcation().begin(tm, TransactionDemarcation.NEVER));

    TransactionDemarcation none = new TransactionDemarcation();
    // NOT_SUPPORTED suspends td's transaction for its span, and its end resumes it.
    none.begin(tm, TransactionDemarcation.NOT_SUPPORTED);
    assertNull(tm.getTransaction());
    none.end();
    assertNotNull(tm.getTransaction());
    assertEquals(Status.STATUS_COMMITTED, td.end());
  }

  @Test
  public void aResourceWhoseCommitFailsIsRolledBack() throws Exception
  {
    TransactionManagerImpl tm = new TransactionManagerImpl();
    List<String> log = new ArrayList<String>();

    TransactionDemarcation td = new TransactionDemarcation();
    td.begin(tm, TransactionDemarcation.REQUIRED);
    tm.getTransaction().enlistResource(new Recorder("orders", log));
    // The second resource's commit fails with XAER_RMFAIL.
    tm.getTransaction().enlistResource(new Recorder("stock", log) {
      public void commit(Xid pXid, boolean pOnePhase) throws XAException {
        throw new XAException(XAException.XAER_RMFAIL);
      }
    });
    // The failure surfaces from end as a TransactionDemarcationException. Orders has already
    // committed, and the failing stock resource then gets a rollback.
    assertThrows(TransactionDemarcationException.class, () -> td.end());
    assertEquals(List.of("orders commit", "stock rollback"), log);
  }
}
