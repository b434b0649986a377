package atg.commerce.fulfillment;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.states.OrderStates;
import atg.commerce.states.ShippingGroupStates;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.service.scheduler.Schedulable;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>
 *
 * <p>
 * This class is responsible for periodically looking for shipping groups that
 * are ready to be marked as having shipped. This implementation looks in the
 * database for shipping groups that are in the PENDING_SHIPMENT state and
 * whose shipOnDate is less than the current system date. For each such
 * shipping group found, this class informs the HardgoodFulfiller that the
 * shipping group has shipped. If there are no shipping groups in that state,
 * no actions are taken.
 *
 * <p>
 * This class implements <code>Schedulable</code> so it can be scheduled
 * using the <code>Scheduler</code>. The <code>performScheduledTask()</code>
 * method carries out tasks essential to the process of determining whether
 * shippping groups have shipped.
 */
public class HardgoodShipper
      extends GenericService
      implements Schedulable  {
  
  
  //-------------------------------------
  // public static final String constants
  //-------------------------------------
  
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/HardgoodShipper.java#2 $$Change: 768796 $";
  
  
  /**
   * These defaults are only starting values. Each name can be overridden through its setter below,
   * and the query is built from whatever names are set when it runs.
   */
  public static final String DEFAULT_SHIPPING_GROUP_ORDER_PROPERTY = "order";
  public static final String DEFAULT_SHIPPING_GROUP_STATE_PROPERTY = "state";
  public static final String DEFAULT_SHIPPING_GROUP_SHIP_ON_DATE_PROPERTY = "shipOnDate";
  public static final String DEFAULT_SHIPPING_GROUP_SUBMITTED_DATE_PROPERTY = "submittedDate";
  public static final String DEFAULT_SHIPPING_GROUP_VIEW_NAME = "shippingGroup";
  public static final String DEFAULT_ORDER_STATE_PROPERTY = "state";
  
  
  //-------------------------------------
  // property: HardgoodFulfiller
  //-------------------------------------
  /**
   * The HardgoodFulfiller that this shipper conveys shipment information
   * to when it finds shipping is complete.
   */
  private HardgoodFulfiller mHardgoodFulfiller;
  /**
   * Set the HardgoodFulfiller that this shipper uses as a convey system.
   *
   * @param pHardgoodFulfiller the HardgoodFulfiller that this shipper conveys information to.
   */
  public void setHardgoodFulfiller(HardgoodFulfiller pHardgoodFulfiller) {
    mHardgoodFulfiller = pHardgoodFulfiller;
  }
  
  /**
   * Return the HardgoodFulfiller used by this HardgoodShipper.
   *
   * @return the HardgoodFulfiller used by this HardgoodShipper.
   */
  public HardgoodFulfiller getHardgoodFulfiller() {
    return mHardgoodFulfiller;
  }
  
  //-------------------------------------
  // property: Scheduler
  //-------------------------------------
  /**
   * The Scheduler used to call this class periodically.
   */
  private Scheduler mScheduler;
  /**
   * Set the Scheduler used with this shipper.
   *
   * @param pScheduler the Scheduler for this shipper to use
   */
  public void setScheduler(Scheduler pScheduler) {
    mScheduler = pScheduler;
  }
  /**
   * Get the Scheduler used with this shipper.
   *
   * @return the Scheduler
   */
  public Scheduler getScheduler() {
    return mScheduler;
  }
  //-------------------------------------
  // property: Schedule
  //-------------------------------------
  /**
   *  The Schedule used by the Scheduler.
   */
  private Schedule mSchedule;
  /**
   * Set the Schedule used by this shipper.
   *
   * @param pSchedule the Schedule for this shipper to use
   */
  public void setSchedule(Schedule pSchedule) {
    mSchedule = pSchedule;
  }
  /**
   * Get the Schedule used by this shipper.
   *
   * @return the Schedule
   */
  public Schedule getSchedule() {
    return mSchedule;
  }
  //-------------------------------------
  // property: lastRun
  //-------------------------------------
  /**
   * Internal marker used to indicate last time module was run.
   */
  private Date mLastRun;
  /**
   * Get the last time that the module was run -- the last time that
   * performScheduledTask was invoked.
   *
   * @return the date and time that performSchedulesTask() was last called.
   */
  public Date getLastRun() {
    return mLastRun;
  }
  //-------------------------------------
  // property: OrderStates
  //-------------------------------------
  /**
   * The OrderStates component used by this class. This object defines
   * the valid order and shipping group levels and how they may fit together.
   */
  private OrderStates mOrderStates;
  /**
   * Set the OrderStates component used by this class.
   *
   * @param pOrderStates the OrderStates component to use.
   */
  public void setOrderStates(OrderStates pOrderStates) {
    mOrderStates = pOrderStates;
  }
  /**
   * Get the OrderStates component used by this class.
   *
   * @return the OrderStates component used by this class.
   */
  public OrderStates getOrderStates() {
    return mOrderStates;
  }
  
  
  //-------------------------------------
  // property: ShippingGroupStatePropertyName
  //-------------------------------------
  private String mShippingGroupStatePropertyName = DEFAULT_SHIPPING_GROUP_STATE_PROPERTY;
  /**
   * Set the name of the shipping group "state" property.
   *
   * @param pShippingGroupStatePropertyName  state property name
   */
  public void setShippingGroupStatePropertyName(String pShippingGroupStatePropertyName) {
    mShippingGroupStatePropertyName = pShippingGroupStatePropertyName;
  }
  
  /**
   * Get the name of the shipping group "state" property.
   *
   * @return  state property name
   */
  public String getShippingGroupStatePropertyName() {
    return mShippingGroupStatePropertyName;
  }
  
  
  //-------------------------------------
  // property: ShippingGroupShipOnDatePropertyName
  //-------------------------------------
  private String mShippingGroupShipOnDatePropertyName = DEFAULT_SHIPPING_GROUP_SHIP_ON_DATE_PROPERTY;
  /**
   * Set the name of the shipping group "shipOnDate" property.
   *
   * @param pShippingGroupShipOnDatePropertyName  shipOnDate property name
   */
  public void setShippingGroupShipOnDatePropertyName(String pShippingGroupShipOnDatePropertyName) {
    mShippingGroupShipOnDatePropertyName = pShippingGroupShipOnDatePropertyName;
  }
  
  /**
   * Get the name of the shipping group "shipOnDate" property.
   *
   * @return  shipOnDate property name
   */
  public String getShippingGroupShipOnDatePropertyName() {
    return mShippingGroupShipOnDatePropertyName;
  }
  
  //-------------------------------------
  // property: ShippingGroupSubmittedDatePropertyName
  //-------------------------------------
  private String mShippingGroupSubmittedDatePropertyName = DEFAULT_SHIPPING_GROUP_SUBMITTED_DATE_PROPERTY;
  /**
   * Set the name of the shipping group "submittedDate" property.
   *
   * @param pShippingGroupSubmittedDatePropertyName  submittedDate property name
   */
  public void setShippingGroupSubmittedDatePropertyName(String pShippingGroupSubmittedDatePropertyName) {
    mShippingGroupSubmittedDatePropertyName = pShippingGroupSubmittedDatePropertyName;
  }
  
  /**
   * Get the name of the shipping group "submittedDate" property.
   *
   * @return  submittedDate property name
   */
  public String getShippingGroupSubmittedDatePropertyName() {
    return mShippingGroupSubmittedDatePropertyName;
  }
  
  
  //-------------------------------------
  // property: ShippingGroupViewName
  //-------------------------------------
  private String mShippingGroupViewName = DEFAULT_SHIPPING_GROUP_VIEW_NAME;
  /**
   * Set the name of the shipping group view that returns pending delivery shipping groups.
   *
   * @param pShippingGroupViewName  shipping group view name
   */
  public void setShippingGroupViewName(String pShippingGroupViewName) {
    mShippingGroupViewName = pShippingGroupViewName;
  }
  
  /**
   * Get the name of the shipping group view that returns pending delivery shipping groups.
   *
   * @return  shipping group view name
   */
  public String getShippingGroupViewName() {
    return mShippingGroupViewName;
  }
  
  //-------------------------------------
  // property: ShippingGroupOrderPropertyName
  //-------------------------------------
  private String mShippingGroupOrderPropertyName = DEFAULT_SHIPPING_GROUP_ORDER_PROPERTY;
  /**
   * Set the name of the shipping group "order" property.
   *
   * @param pShippingGroupOrderPropertyName  order property name
   */
  public void setShippingGroupOrderPropertyName(String pShippingGroupOrderPropertyName) {
    mShippingGroupOrderPropertyName = pShippingGroupOrderPropertyName;
  }
  
  /**
   * Get the name of the shipping group "order" property.
   *
   * @return  order property name
   */
  public String getShippingGroupOrderPropertyName() {
    return mShippingGroupOrderPropertyName;
  }
  
  
  //-------------------------------------
  // property: OrderStatePropertyName
  //-------------------------------------
  private String mOrderStatePropertyName = DEFAULT_ORDER_STATE_PROPERTY;
  /**
   * Set the name of the order "state" property.
   *
   * @param pOrderStatePropertyName  state property name
   */
  public void setOrderStatePropertyName(String pOrderStatePropertyName) {
    mOrderStatePropertyName = pOrderStatePropertyName;
  }
  
  /**
   * Get the name of the order "state" property.
   *
   * @return  order state property name
   */
  public String getOrderStatePropertyName() {
    return mOrderStatePropertyName;
  }
  
  /** 
   * The flag specifying whether to re-use the threads in this scheduler
   * or not 
   */
  private boolean mReuseThread = false;
  
  /**
   * Sets the reuseThread property  
   * 
   * @param pReuseThread
   */
  public void setReuseThread(boolean pReuseThread) {
    mReuseThread = pReuseThread;
  }

  /**
   * Returns a boolean indicating whether threads are reused
   * for this scheduler or created new each time
   * 
   * @return boolean indicating <code>reuseThread</code> is 
   *          <code>true</code> or <code>false</code>
   */
  public boolean isReuseThread() {
    return mReuseThread;
  }

  //-------------------------------------
  /**
   * Job id returned from the scheduler, used to remove job at
   * shutdown
   */
  private int mJobId;
  
  
  //-------------------------------------
  // methods
  //-------------------------------------
  /**
   * This method is responsible for periodically looking for shipping groups that
   * are ready to be marked as having shipped. This implementation looks in the
   * database for shipping groups that are in the PENDING_SHIPMENT state and
   * whose shipOnDate is less than the current system date. For each such
   * shipping group found, this class informs the HardgoodFulfiller that the
   * shipping group has shipped. If there are no shipping groups in that state,
   * no actions are taken.
   *
   * <p>
   * This method is from the Schedulable interface and is called periodically by the ATGServer
   * system scheduler.
   *
   * @param pScheduler the Scheduler that invoked this method.
   * @param pJob the ScheduledJob that was invoked.
   * @see atg.service.scheduler.Scheduler
   * @see atg.service.scheduler.ScheduledJob
   */
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
    if(isLoggingDebug()) logDebug("Shipping manager has begun performing its task.");
    // The run time is recorded before any work, so getLastRun changes on every invocation, even
    // one that finds nothing or fails.
    mLastRun = new Date(System.currentTimeMillis());
    // get list of shipping groups that need to be shipped.
    ShippingGroup sg = null;
    Order order = null;
    HashMap ordersWithShips = null;
    Iterator orderKeyIterator = null;
    String orderId = null;
    String shipGroupId = null;
    Iterator shipIdIterator = null;
    
    // A null map means either that nothing is waiting or that the lookup failed. Either way this
    // run ends without shipping anything.
    ordersWithShips = retrieveOrderPendingShipMap();
    if(ordersWithShips == null) {
      return;
    }
    // The HashMap does not keep the submittedDate order from the query, so orders are visited in
    // no set order.
    orderKeyIterator = ordersWithShips.keySet().iterator();
    // for each group in list
    while(orderKeyIterator.hasNext()) {
      orderId = (String)orderKeyIterator.next();
      if(isLoggingDebug()) logDebug("Got order " + orderId);
      
      try {
        // An order key with no collection makes get return null, and calling iterator on it
        // throws. That order is skipped and the rest of the run continues.
        shipIdIterator = ((Collection)ordersWithShips.get(orderId)).iterator();
      } catch (NullPointerException npe) {
        continue;
      }
      if(shipIdIterator == null) {
        continue;
      }
      while(shipIdIterator.hasNext()) {
        shipGroupId = (String)shipIdIterator.next();
        
        // A null group id is skipped rather than passed to the fulfiller.
        if(shipGroupId == null) {
          continue;
        }
        
        if(isLoggingDebug()) logDebug("Shipping " + shipGroupId + " in order " + orderId);
        
        // Each group ships in a transaction of its own, so a failure on one group does not undo
        // groups already shipped in this run.
        shipShippingGroup(orderId, shipGroupId);
      }
    }
  }
  
  //-------------------------------------
  // Service Initialization methods
  
  /**
   * Registers this object to be run on a schedule.
   */
  public void doStartService()
  throws ServiceException {
    // schedule services
    HardgoodFulfiller hf = getHardgoodFulfiller();
    String msg = null;
    
    // The job description carries the fulfiller's name when a fulfiller is set. Without one, the
    // description pattern is used unformatted.
    if(hf != null) {
      msg = MessageFormat.format(Constants.HARDGOOD_SHIPPER_DESCRIPTION,
        new Object[] {getHardgoodFulfiller().getFulfillerName()});
    } else {
      msg = Constants.HARDGOOD_SHIPPER_DESCRIPTION;
    }//end if/else
    
    // reuseThread alone chooses between the two thread-method codes handed to ScheduledJob.
    int threadMethod=2;
    if(isReuseThread()) {
      threadMethod=3;
    }
    
    ScheduledJob job = new ScheduledJob(
      "ShipShippableGroups", msg, getAbsoluteName(),
      getSchedule(), this, threadMethod);
    
    // The job is built before this check. With no scheduler the service still starts, the job
    // never runs, and mJobId keeps its default of 0.
    if (getScheduler() == null) {
      if (isLoggingError())
        logError(Constants.SCHEDULER_NOT_SET);
      return;
    }
    // The id is kept so doStopService can remove this exact job.
    mJobId = getScheduler().addScheduledJob(job);
    
    
    if(isLoggingDebug())
      logDebug("HardgoodShipper is scheduled.");
    
  }
  
  /**
   * Unregisters this as a schedulable object.
   */
  public void doStopService() throws ServiceException
  {
    // This removes the job registered in doStartService, using the id saved in mJobId; with no
    // scheduler no job was registered.
    if (getScheduler() != null)
      getScheduler().removeScheduledJob(mJobId);
  }
  
  //-------------------------------------
  // helper methods
  //-------------------------------------
  /**
   * This is a helper method that ships a particular shipping group in the
   * specified order. It allows this method to be executed within its own
   * transactional boundary. If an error occurs at the shipping group level,
   * the transaction is intended to roll back to the boundary set up within
   * this method.
   *
   * @param pOrderId the id of the order to work on
   * @param pShipGroupId the id of the shipping group in the order to ship.
   */
  protected void shipShippingGroup(String pOrderId, String pShipGroupId) {
    // Errors from beginning or ending the transaction are logged through the fulfiller's logger,
    // not this component's. A runtime exception from shippingGroupHasShipped still propagates
    // after end() runs, and it stops the rest of performScheduledTask.
    TransactionDemarcation transactionDemarcation = new TransactionDemarcation();
    try {
      transactionDemarcation.begin(getHardgoodFulfiller().getTransactionManager(), TransactionDemarcation.REQUIRED);
      if(isLoggingDebug()) {
        logDebug("In HardgoodShipper, shipping: " + pShipGroupId + " in order: " + pOrderId);
      }
      getHardgoodFulfiller().shippingGroupHasShipped(pOrderId, pShipGroupId);
    } catch (TransactionDemarcationException tme) {
      if(getHardgoodFulfiller().isLoggingError()) {
        getHardgoodFulfiller().logError(tme);
      }
    } finally {
      try {
        // end() runs on every path, so the transaction begun above is closed even when shipping
        // throws.
        transactionDemarcation.end();
      } catch (TransactionDemarcationException tme) {
        if(getHardgoodFulfiller().isLoggingError()) {
          getHardgoodFulfiller().logError(tme);
        }
      }
    }
  }
  
  /**
   * This method retrieves from the database a map of shipping orders awaiting
   * shipment. The map returned maps Order ID to a collection of ShippingGroup ids
   * (all under the respective order). The Shipping Groups are those that are in the
   * PENDING_SHIPMENT state. This state is defined by the ShippingGroupStates
   * component. If no shipping groups are found, null is returned. The object
   * returned can be navigated after this method returns:<br>
   *<p>
   * <code>
   *<p>
   * HashMap map = someMethodCall(); // returns map<br>
   * Collection orderKeySet = map.keySet(); // returns key set of order Ids<br>
   * String orderId = (String) orderKeySet.iterator().next(); // get an order id<br>
   * Collection shipGroupCollection = (Collection) map.get(orderId);<br>
   * // the shipping groups all are in state PENDING_SHIPMENT<br>
   * </code>
   *
   * @return a map of orders to shipping groups waiting to ship.
   */
  protected HashMap retrieveOrderPendingShipMap() {
    TransactionDemarcation transactionDemarcation = new TransactionDemarcation();
    ShippingGroupStates sgs = getHardgoodFulfiller().getShippingGroupStates();
    OrderStates os = getOrderStates();
    HashMap returnMap = new HashMap(7);
    
    Repository orderRepository = null;
    // If the fulfiller, its order manager or its order tools is unset, the NullPointerException is
    // treated like having no repository. No map is returned.
    try {
      orderRepository =
        getHardgoodFulfiller().getOrderManager().getOrderTools().getOrderRepository();
    } catch (NullPointerException npe) {
      return null;
    }
    if(orderRepository == null) {
      return null;
    }
    
    try {
      // The lookup runs in its own transaction. The finally block ends it on every path, including
      // the early null returns.
      transactionDemarcation.begin(getHardgoodFulfiller().getTransactionManager(), TransactionDemarcation.REQUIRED);
      
      // repository stuff
      RepositoryView shippingView = orderRepository.getView(getShippingGroupViewName());
      QueryBuilder qb = shippingView.getQueryBuilder();
      
      // create the state part of the query in the form
      // (<state is pending_shipment>
      QueryExpression state;
      QueryExpression stateProperty;
      Query qStateEquality;
      // The state name is turned into a value and back into a string. This way the query compares
      // against the exact string the ShippingGroupStates component uses for that state.
      state = qb.createConstantQueryExpression(sgs.getStateString(sgs.getStateValue("pending_shipment")));
      stateProperty = qb.createPropertyQueryExpression(getShippingGroupStatePropertyName());
      qStateEquality = qb.createComparisonQuery(stateProperty, state, 4);
      
      // create the order state part of the query in the form
      // (order's state is processing)
      QueryExpression orderState;
      QueryExpression order;
      QueryExpression orderStateProperty;
      Query qOrderStateEquality;
      // Only groups whose order is in the processing state qualify, using the string the
      // OrderStates component gives for that name.
      orderState = qb.createConstantQueryExpression(
            os.getStateString(os.getStateValue("processing")));
      order = qb.createPropertyQueryExpression(getShippingGroupOrderPropertyName());
      // The order's state is reached through the shipping group's order property, so this
      // condition follows each group to its order.
      orderStateProperty = qb.createPropertyQueryExpression(order, getOrderStatePropertyName());
      qOrderStateEquality = qb.createComparisonQuery(orderStateProperty, orderState, 4);
      
      // create the date part of the query in the form
      // (<shipOnDate compared with the current date, or shipOnDate is null>
      QueryExpression date;
      QueryExpression shipOnDateProperty;
      Query qAfterDate;
      Query qNullDate;
      Query beforeOrNullDate;
      // The cutoff time is fixed once, when the query is built. A group whose shipOnDate passes
      // while the query runs waits for the next run.
      date = qb.createConstantQueryExpression(new Date());
      shipOnDateProperty = qb.createPropertyQueryExpression(getShippingGroupShipOnDatePropertyName());
      qAfterDate = qb.createComparisonQuery(shipOnDateProperty, date, 8);
      // A null shipOnDate also qualifies, so a pending group with no ship date ships on the first
      // run that finds it.
      qNullDate = qb.createIsNullQuery(shipOnDateProperty);
      Query []oredQueries = {
          qAfterDate, qNullDate};
      beforeOrNullDate = qb.createOrQuery(oredQueries);
      
      Query[] andedQueries = {
          qStateEquality, qOrderStateEquality, beforeOrNullDate};
      // A group is returned only when all three conditions hold: its own state, its order's state,
      // and the date test.
      Query dateAndState = qb.createAndQuery(andedQueries);
      
      
      String orderbyProperty = getShippingGroupSubmittedDatePropertyName();
      // Results are sorted on the configured submittedDate property. The direction is given as a
      // bare code.
      SortDirective sd = new SortDirective(orderbyProperty,1);
      SortDirectives sds = new SortDirectives();
      sds.addDirective(sd);
      
      RepositoryItem[] items = shippingView.executeQuery(dateAndState, sds);
      // An empty result returns null, not an empty map. The caller treats both cases the same.
      if(items == null || items.length == 0) {
        return null;
      }
      
      /// process returned array here to turn it into the Collection we need
      RepositoryItem currentShipGroup = null;
      RepositoryItem currentOrder = null;
      String orderId = null;
      String shipGroupId = null;
      Set currentSet = null;
      for(int i = 0; i < items.length; i++) {
        currentShipGroup = items[i];
        // Groups are bucketed by the repository id of their order. Because the bucket is a Set, a
        // group id listed twice is kept only once.
        currentOrder = (RepositoryItem) currentShipGroup.getPropertyValue(getShippingGroupOrderPropertyName());
        orderId = currentOrder.getRepositoryId();
        currentSet = (Set) returnMap.get(orderId);
        if(currentSet == null) {
          currentSet = new HashSet();
        }
        currentSet.add(currentShipGroup.getRepositoryId());
        // Putting the set back on each pass stores it the first time an order appears. Later puts
        // replace the entry with the same set.
        returnMap.put(orderId, currentSet);
      }
      
      
      // repository stuff ends
      
    } catch (RepositoryException re) {
      // A repository or transaction failure is logged and gives null, the same result as finding
      // nothing. Any partly built map is discarded.
      getHardgoodFulfiller().logError(re);
      return null;
    } catch (TransactionDemarcationException tme) {
      getHardgoodFulfiller().logError(tme);
      return null;
    } finally {
      try {
        transactionDemarcation.end();
      } catch (TransactionDemarcationException tme) {
        // A failure to end the transaction is only logged. The map built in the try block is still
        // returned.
        getHardgoodFulfiller().logError(tme);
      }
    }
    return returnMap;
  }
  
}
