package atg.commerce.devtest.order;

import atg.commerce.CommerceException;
import atg.commerce.devtest.fulfillment.OrderLoader;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 *
 * This is a simple class which preloads test orders on startup.  It
 * takes five orders from the order loader, adds them through the
 * order manager and runs each of them through the order processing
 * pipeline, all within one transaction.  The ids of the loaded orders
 * are kept in the OrderIds list.
 * 
 */

public class TestOrderLoader
extends GenericService
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/devtest/order/TestOrderLoader.java#2 $$Change: 768796 $";

  //---------------------------------------------------------------------
  // property:  EnableOrderPreload
  //---------------------------------------------------------------------

  /**
   * If true, then this loader is allowed to run.
   */

  boolean mEnableOrderPreload = false;

  /**
   * Sets property EnableOrderPreload
   */

  public void setEnableOrderPreload (boolean pEnableOrderPreload)
  {
    mEnableOrderPreload = pEnableOrderPreload;
  }

  /**
   * Returns property EnableOrderPreload
   */

  public boolean isEnableOrderPreload ()
  {
    return mEnableOrderPreload;
  }
  //---------------------------------------------------------------------
  // property:  OrderManager
  //---------------------------------------------------------------------

  /**
   * Order manager used to add and process the test orders.
   */

  OrderManager mOrderManager;

  /**
   * Sets property OrderManager
   */

  public void setOrderManager (OrderManager pOrderManager)
  {
    mOrderManager = pOrderManager;
  }

  /**
   * Returns property OrderManager
   */

  public OrderManager getOrderManager ()
  {
    return mOrderManager;
  }

  //--------------------------------------------------

    /**
     * The transaction manager used for this service
     */
    private TransactionManager mTransactionManager = null;

    /**
     * Get the TransactionManager
     */
    public TransactionManager getTransactionManager()
    {
        return mTransactionManager;
    }

    /**
     * Set the TransactionManager
     */
    public void setTransactionManager(TransactionManager pTransactionManager)
    {
        mTransactionManager = pTransactionManager;
    }


    /**
     * The order loader component for this service
     */
    private OrderLoader mOrderLoader = null;

    /**
     * Get the order loader component
     */
    public OrderLoader getOrderLoader()
    {
        return mOrderLoader;
    }

    /**
     * Set the order loader component
     */
    public void setOrderLoader(OrderLoader pOrderLoader)
    {
        mOrderLoader = pOrderLoader;
    }


    /**
     * The list of all Loaded Order Ids
     */
    private List mOrderIds = new ArrayList();

    /**
     * Get list of all Loaded Order Ids
     */
    public List getOrderIds()
    {
        // Returns the live list, not a copy. Ids are appended to it in load order.
        return mOrderIds;
    }

    /**
     * Set the list of all Loaded Order Ids
     */
    public void setOrderIds(List pOrderIds)
    {
        mOrderIds = pOrderIds;
    }

  //--------------------------------------------------
  // public methods
  //--------------------------------------------------

  //--------------------------------------------------
  /**
   * Start the service, and then load the test orders from the
   * order loader and run them through the order processing pipeline.
   */

  public void doStartService () throws ServiceException
  {

    // User message.

    if (isLoggingInfo()) {
      logInfo ("TestOrderLoader is starting");
    }

    // Pull in my TransactionManager and manager

    TransactionManager mgr = getTransactionManager ();
    // Both managers must be configured whenever preload is enabled, since each is called without a
    // null check.
    OrderManager om = getOrderManager();

    // If my OK switch is turned off, do nothing.

    PipelineResult result = null;
    // Preload runs only when this property is set. It defaults to false, so a fresh component
    // starts without touching any orders.
    if (mEnableOrderPreload) {
      Transaction suspendedTransaction = null;
      try {
          //get the current transaction used on this thread.
	  Transaction savedTransaction = mgr.getTransaction ();

	  //suspend the current transaction, if any
	  if (mgr.getStatus() != Status.STATUS_NO_TRANSACTION
                            && savedTransaction != null) {
	    // Any transaction already on this thread is set aside, so the five orders below go into a
	    // new transaction of their own instead of joining the caller's.
	    suspendedTransaction = mgr.suspend();
	  }

	  //start a new transaction
          mgr.begin();

          Date today = null;


        //create testOrder1
        Order o = getOrderLoader().getOrder("1");
        o.getId ();
        // Orders "1" through "5" are each added and then processed, one after another, all inside
        // the transaction begun above. A CommerceException at any step skips the remaining orders.
        om.addOrder (o);

    //run the order through the processing pipeline
	result = om.processOrder(o);

    //if there are any errors, then print them out.
	if (result.hasErrors()) {
	  // Pipeline errors are only printed and do not stop the load. The order id is still recorded
	  // and the next order still runs.
	  Object[] errors = result.getErrors();
	  for (int i = 0; i < errors.length; i++) {
	    System.out.println(errors[i]);
	  }
	}

	//add the order id to the order id list
	mOrderIds.add (o.getId ());

	//log who we are
	logDebug ("Id of testOrder1 is: " + o.getId () +
		  " submitted at " + o.getSubmittedDate());

	//create testOrder2
	o = getOrderLoader().getOrder ("2");
        om.addOrder (o);
	 result = om.processOrder(o);
	if (result.hasErrors()) {
	  Object[] errors = result.getErrors();
	  for (int i = 0; i < errors.length; i++) {
	    System.out.println(errors[i]);
	  }
	}
	mOrderIds.add (o.getId ()); 
	logDebug ("Id of testOrder2 is: " + o.getId () + 
		  " submitted at " + o.getSubmittedDate());

	//create testOrder3
        o = getOrderLoader().getOrder ("3");
        om.addOrder (o);	
	result = om.processOrder(o);
	if (result.hasErrors()) {
	  Object[] errors = result.getErrors();
	  for (int i = 0; i < errors.length; i++) {
	    System.out.println(errors[i]);
	  }
	}
	mOrderIds.add (o.getId ()); 
	logDebug ("Id of testOrder3 is: " + o.getId () + 
		  " submitted at " + o.getSubmittedDate());
	
	//create testOrder4
        o = getOrderLoader().getOrder ("4");
        om.addOrder (o);	
	result = om.processOrder(o);
	if (result.hasErrors()) {
	  Object[] errors = result.getErrors();
	  for (int i = 0; i < errors.length; i++) {
	    System.out.println(errors[i]);
	  }
	}
	mOrderIds.add (o.getId()); 
	logDebug ("Id of testOrder4 is: " +
		  o.getId() + " submitted at " + 
		  o.getSubmittedDate()); 

	//create testOrder5
        o = getOrderLoader().getOrder ("5");
        om.addOrder (o);	
	result = om.processOrder (o);
	if (result.hasErrors()) {
	  Object[] errors = result.getErrors();
	  for (int i = 0; i < errors.length; i++) {
	    System.out.println(errors[i]);
	  }
	}
	mOrderIds.add (o.getId ()); 
	logDebug ("Id of testOrder5 is: " + 
		  o.getId () + " submitted at " + 
		  o.getSubmittedDate ()); 
	
	} /*try*/
        catch (CommerceException exc) {
          if (isLoggingWarning()) {
	    logWarning (exc);
          }
        }
        catch (Exception exc) {
// Any non-commerce exception is wrapped so that startup fails. The finally block still runs first
// and ends the transaction.
System.out.println("_____________________");
System.out.println("Throwing a Service exception");
System.out.println("_____________________");
	  throw new ServiceException (exc);
        }
        finally {
        //commit or rollback
	 
        try {
          // Rolls back only if something marked the transaction rollback-only. Otherwise it
          // commits, even after a CommerceException was caught above, so orders added before the
          // failure are kept.
          if (mgr.getStatus() == Status.STATUS_MARKED_ROLLBACK) {
System.out.println("_____________________");
System.out.println("About to Rollback");
System.out.println("_____________________");
	    mgr.rollback ();
	  }
    
          else {
System.out.println("_____________________");
System.out.println("About to Commit");
System.out.println("_____________________");
	    mgr.commit ();
	  }
        }
        catch (HeuristicMixedException exe) {
          // Commit and rollback failures are only logged, so on their own they do not stop the
          // service from starting.
          if (isLoggingError()){
            logError (exe);
          }
        }
        catch (HeuristicRollbackException exe) {
          if (isLoggingError()){
            logError (exe);
          }
        }
        catch (RollbackException exe) {
          if (isLoggingError()){
            logError (exe);
          }
        }
        catch (SystemException exe) {
          if (isLoggingError()){
            logError (exe);
          }
        }
        //resume the transaction that was suspended, if any
        if (suspendedTransaction != null) {
          try {
            mgr.resume (suspendedTransaction);
          }
          catch (InvalidTransactionException | SystemException exe) {
            if (isLoggingError()){
              logError (exe);
            }
          }
        }
        }  //finally
      }
  }  //doStartService
} //class



// end of file
