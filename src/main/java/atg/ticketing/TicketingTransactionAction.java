/*
 * Runs a subclass's doInTransaction inside a REQUIRED transaction demarcation, which joins an
 * active transaction or starts a new one. The demarcation is always ended in the finally block and
 * asks for rollback unless the work returned normally.
 */
package atg.ticketing;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;

import javax.transaction.TransactionManager;

/**
 * A piece of ticketing work run inside a transaction: the one already active, or a new one
 * that ends with it (rolled back if the work throws).
 */
public abstract class TicketingTransactionAction
{
  protected abstract Object doInTransaction() throws TicketingException;

  public Object doWithTransaction(TransactionManager pTransactionManager) throws TicketingException {
    TransactionDemarcation td = new TransactionDemarcation();
    boolean rollback = true;
    try {
      td.begin(pTransactionManager, TransactionDemarcation.REQUIRED);
      Object result = doInTransaction();
      // Set only after the work returns, so any exception thrown by doInTransaction leaves
      // rollback true for the finally block.
      rollback = false;
      return result;
    }
    catch (TransactionDemarcationException e) {
      throw new TicketingException(e);
    }
    finally {
      try {
        td.end(rollback);
      }
      catch (TransactionDemarcationException e) {
        throw new TicketingException(e);
      }
    }
  }
}
