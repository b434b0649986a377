package atg.flex.service;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.flex.messaging.services.TransactionalJavaAdapter;
import atg.nucleus.GenericService;

import javax.transaction.TransactionManager;

/**
 * <p>
 * This class provides Flex components with easy access to Dynamo transactional behavior.
 * Using {@link #batchTransaction()}, Flex components may split the transaction
 * begun by the {@link TransactionalJavaAdapter} into several smaller ones.
 * </p>
 * @version $Id: //product/FlexUI/version/10.2/src/classes/atg/flex/service/TransactionalService.java#2$
 */
public class TransactionalService extends GenericService {
    public static String CLASS_VERSION = "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/service/TransactionalService.java#2 $$Change: 768811 $";

    /**
     * Default location to resolve the transaction manager
     */
    public static final String DEFAULT_TRANSACTION_MANGER = "/atg/dynamo/transaction/TransactionManager";

    private TransactionManager mTransactionManager = null;

    public TransactionManager getTransactionManager() {
        // Resolved lazily; a value set through setTransactionManager takes precedence.
        if(mTransactionManager == null){
            mTransactionManager = (TransactionManager) resolveName(DEFAULT_TRANSACTION_MANGER);
        }
        return mTransactionManager;
    }

    public void setTransactionManager(final TransactionManager pTransactionManager) {
        mTransactionManager = pTransactionManager;
    }

    private int mTransactionBatchSize = 250;

    /**
     * @return the transactionBatchSize
     */
    public int getTransactionBatchSize() {
        return mTransactionBatchSize;
    }

    /**
     * @param pTransactionBatchSize the transactionBatchSize to set
     */
    public void setTransactionBatchSize(final int pTransactionBatchSize) {
        mTransactionBatchSize = pTransactionBatchSize;
    }

    /**
     * <p>This method allows your client code to reduce the scope of transactions to handle large volume type requests.
     * If a transaction is active in the current thread, it is committed and a new one is begun;
     * otherwise nothing is done.</p>
     * @throws RemoteOperationException
     */
    public void batchTransaction() throws RemoteOperationException {
        // This is non-null only while TransactionalJavaAdapter.invoke runs a transactional method
        // on this thread.
        TransactionDemarcation td = getTransactionDemarcation();
        if (td == null) {
            if (isLoggingDebug()) {
                logDebug("No active transaction exists, skipping batch request");
            }
            return;
        }
        try {
            if (isLoggingDebug()) {
                logDebug("Committing transaction");
            }
            // rollback is false since it was successful
            td.end(false);
            td = new TransactionDemarcation();
            // The replacement is stored before begin so that the adapter's finally block ends this
            // new demarcation rather than the committed one.
            setTransactionDemarcation(td);
            if (isLoggingDebug()) {
                logDebug("Beginning new transaction");
            }
            td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
        } catch (TransactionDemarcationException e) {
            // The adapter rethrows this unwrapped and rolls back the current demarcation.
            throw new RemoteOperationException(e);
        }
    }

    /**
     * @return the TransactionDemarcation instance in the current Thread
     */
    public static TransactionDemarcation getTransactionDemarcation() {
        return TransactionalJavaAdapter.getTransactionDemarcation();
    }

    /**
     * Sets the current TransactionDemarcation for the thread
     *
     * @param pTD
     *            TransactionDemarcation instance
     */
    private static void setTransactionDemarcation(final TransactionDemarcation pTD) {
        // This is private, so within this class only batchTransaction replaces the adapter's
        // per-thread demarcation.
        TransactionalJavaAdapter.setTransactionDemarcation(pTD);
    }
}
