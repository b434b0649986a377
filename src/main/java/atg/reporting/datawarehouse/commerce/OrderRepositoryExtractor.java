package atg.reporting.datawarehouse.commerce;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.service.datacollection.RotationAwareFormattingFileLogger;

/**
 * Pages through order items with an RQL RANGE query, loads each one as an Order and hands it to
 * the file logger. The logger is rotated when extraction ends.
 */
public class OrderRepositoryExtractor extends GenericService {

	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/OrderRepositoryExtractor.java#2 $$Change: 768796 $"; 
	
    /**
     * Parsed statement, built lazily. The rqlString and orderBy setters reset it to null so the
     * next query reparses it.
     */
    RqlStatement mStatement = null;

    OrderManager mOrderManager;
    Repository mOrderRepository;
    String mOrderItemDescriptor;
    protected RotationAwareFormattingFileLogger mLogger;

    /**
     * A value of 0 or less runs only one query, because the paging loop requires batchSize > 0 to
     * continue.
     */
    int mBatchSize;

    /**
     * @param pOrderManager
     *            the orderManager to set
     */
    public void setOrderManager(OrderManager pOrderManager) {
        mOrderManager = pOrderManager;
    }

    /**
     * @return the orderManager
     */
    public OrderManager getOrderManager() {
        return mOrderManager;
    }

    /**
     * @param pOrderRepository
     *            the orderRepository to set
     */
    public void setOrderRepository(Repository pOrderRepository) {
        mOrderRepository = pOrderRepository;
    }

    /**
     * @return the orderRepository
     */
    public Repository getOrderRepository() {
        return mOrderRepository;
    }

    /**
     * @param pOrderItemDescriptor
     *            the orderItemDescriptor to set
     */
    public void setOrderItemDescriptor(String pOrderItemDescriptor) {
        mOrderItemDescriptor = pOrderItemDescriptor;
    }

    /**
     * @return the orderItemDescriptor
     */
    public String getOrderItemDescriptor() {
        return mOrderItemDescriptor;
    }

    /**
     * @param pLogger
     *            the logger to set
     */
    public void setLogger(RotationAwareFormattingFileLogger pLogger) {
        mLogger = pLogger;
    }

    /**
     * @return the logger
     */
    public RotationAwareFormattingFileLogger getLogger() {
        return mLogger;
    }

    /**
     * @param pBatchSize
     *            the batchSize to set
     */
    public void setBatchSize(int pBatchSize) {
        mBatchSize = pBatchSize;
    }

    /**
     * @return the batchSize
     */
    public int getBatchSize() {
        return mBatchSize;
    }

    /** rql string */
    String mRqlString = "ALL";

    /**
     * Sets the RQL string and discards the cached statement.
     *
     * @param pRqlString
     *            value to set
     */
    public void setRqlString(String pRqlString) {
        mRqlString = pRqlString;
        mStatement = null;
    }

    /**
     * Returns the value set for RQL string
     *
     * @return property value
     */
    public String getRqlString() {
        return mRqlString;
    }

    /** ORDER BY clause of the RQL query. */
    String mOrderBy = "id";

    /**
     * This property sets the ORDER BY of the RQL query used to create RepositoryItem <CODE>Object</CODE>s.
     *
     * @param pOrderBy
     *            value to set
     */
    public void setOrderBy(String pOrderBy) {
        mOrderBy = pOrderBy;
        mStatement = null;
    }

    /**
     * This property returns the ORDER BY of the RQL query used to create RepositoryItem <CODE>Object</CODE>s.
     *
     * @return value of OrderBy RQL
     */
    public String getOrderBy() {
        return mOrderBy;
    }

    /**
     * Create RQL statement which will be used while fetching orders from repository.
     *
     * @return RqlStatement object
     * @throws RepositoryException
     *             if the statement cannot be parsed
     */
    RqlStatement createRqlStatement() throws RepositoryException {
        // Built once and cached. ORDER BY is appended only when orderBy is not blank. With the
        // defaults the text is "ALL ORDER BY id RANGE ?0+?1".
        if (mStatement == null) {
            String rqlString = getRqlString();
            String orderBy = getOrderBy();

            if (!StringUtils.isBlank(orderBy)) {
                rqlString += " ORDER BY " + orderBy;
            }

            if (isLoggingDebug()) {
                logDebug("rqlString = " + rqlString);
            }
            if (rqlString != null) {
                mStatement = RqlStatement.parseRqlStatement(rqlString + " RANGE ?0+?1");
            }
        }

        return mStatement;
    }

    /**
     * Return fix size chunk of data. This is done by using RQL query and RANGE RQL keyword.
     *
     * @param pStartIndex
     *            index of the first order to fetch
     * @param pBatchSize
     *            number of orders to fetch
     * @return the fetched order items
     * @throws RepositoryException
     *             if the query fails
     */
    RepositoryItem[] queryOrders(int pStartIndex, int pBatchSize) throws RepositoryException {
        RqlStatement query = createRqlStatement();
        RepositoryView view = getOrderRepository().getView(getOrderItemDescriptor());

        Object params[] = new Object[2];
        // ?0 is the start offset and ?1 is the number of items to return.
        params[0] = new Integer(pStartIndex);
        params[1] = new Integer(pBatchSize);

        return query.executeQuery(view, params);
    }

    /**
     * Extract all orders that satisfy the query specified in this component.
     */
    public synchronized void extract() {
        RepositoryItem[] orders;

        // The method is synchronized, so one extraction runs per component at a time; the cached
        // statement and the logger are shared.
        int startIndex = 0;
        int batchSize = getBatchSize();
        RotationAwareFormattingFileLogger logger = getLogger();
        OrderManager orderManager = getOrderManager();

        try {
            do {
                orders = queryOrders(startIndex, batchSize);

                if (isLoggingDebug()) {
                    logDebug("orders = " + orders);
                }

                if (orders != null) {
                    if (isLoggingDebug()) {
                        logDebug("orders.length = " + orders.length);
                    }

                    for (int i = 0; i < orders.length; i++) {
                        RepositoryItem orderRepositoryItem = orders[i];
                        try {
                            if (isLoggingDebug()) {
                                logDebug("loading order: orderId = " + orderRepositoryItem.getRepositoryId());
                            }
    
                            // A CommerceException is logged and that order is skipped; the
                            // remaining orders are still processed.
                            Order order = orderManager.loadOrder(orderRepositoryItem.getRepositoryId());
                            OrderLogEntry orderLogEntry = new OrderLogEntry();
                            orderLogEntry.setOrder(order);
                            logger.addDataItem(orderLogEntry);
                        } catch (CommerceException ce) {
                            if (isLoggingError()) {
                                logError(ce);
                            }
                        }
                    }

                    // The offset advances by the number of rows actually returned. The loop
                    // continues only while a full batch comes back: with a batch size of 100,
                    // offsets run 0, 100, 200, and a batch of 40 ends the loop.
                    startIndex += orders.length;
                }
            } while ((orders != null) && (orders.length >= batchSize) && (batchSize > 0));
        } catch (RepositoryException re) {
            // A repository error stops paging. Orders already handed to the logger remain, and
            // rotate still runs.
            if (isLoggingError()) {
                logError(re);
            }
        }

        // Reached after normal completion or a RepositoryException. Any other exception skips the
        // rotation.
        logger.rotate();
    }

    /**
     * This is an inner class, so each instance holds its extractor. extract sets only the order;
     * the other two fields keep their null default.
     */
    public class OrderLogEntry {
        Order mOrder;
        String mParentSessionId;
        String mSegmentList;

        /**
         * @return the order
         */
        public Order getOrder() {
            return mOrder;
        }

        /**
         * @param pOrder
         *            the order to set
         */
        public void setOrder(Order pOrder) {
            mOrder = pOrder;
        }

        /**
         * @return the parentSessionId
         */
        public String getParentSessionId() {
            return mParentSessionId;
        }

        /**
         * @return the segmentList
         */
        public String getSegmentList() {
            return mSegmentList;
        }
    }
}
