/*
 * Abstract base that gives the abandonment droplets two configured collaborators,
 * AbandonedOrderTools and a TransactionManager, plus the request parameter names they share.
 */
package atg.commerce.order.abandoned;

import atg.servlet.DynamoServlet;

import javax.transaction.TransactionManager;

/** Base of the droplets that change the abandonment state of the order given as "orderId". */
public abstract class AbandonmentDroplet extends DynamoServlet
{
  /**
   * Parameter names kept as constants so the droplets all read the same names.
   */
  public static final String ORDER_ID = "orderId";
  public static final String SET_LAST_UPDATED = "setLastUpdated";

  private AbandonedOrderTools mAbandonedOrderTools;
  public AbandonedOrderTools getAbandonedOrderTools() { return mAbandonedOrderTools; }
  public void setAbandonedOrderTools(AbandonedOrderTools pTools) { mAbandonedOrderTools = pTools; }

  private TransactionManager mTransactionManager;
  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }
}
