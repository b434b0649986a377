package atg.commerce.fulfillment;

import atg.commerce.CommerceException;
import atg.service.pipeline.RunProcessException;

import java.util.HashMap;
import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.transaction.SystemException;

/**
 * <p>Modification handler for an in-store pickup fulfiller.  Runs the
 * configured fulfillment pipeline chain for each incoming JMS message.
 *
 */
public class InStorePickupFulfillerModificationHandler
      implements atg.commerce.fulfillment.ModificationHandler
{

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/InStorePickupFulfillerModificationHandler.java#2 $$Change: 791340 $";

  //---------------------------------------------------------------
  // PROPERTY: InStorePickupFulfiller
  //---------------------------------------------------------------
  private InStorePickupFulfiller mInStorePickupFulfiller;
  public void setInStorePickupFulfiller(InStorePickupFulfiller pInStorePickupFulfiller) {
    mInStorePickupFulfiller = pInStorePickupFulfiller;
  }
  public InStorePickupFulfiller getInStorePickupFulfiller() {
    return mInStorePickupFulfiller;
  }


  //---------------------------------------------------------------
  // PROPERTY: ChainToRunMap
  // a map of modification message type to chain to run in the fulfiller
  //---------------------------------------------------------------
  private Properties mChainToRunMap;
  /** Getter for the chain to run map **/
  public Properties getChainToRunMap()
  {
    return mChainToRunMap;
  }//getChainToRunMap

  /** setter for chain to run map **/
  public void setChainToRunMap(Properties pChainToRunMap)
  {
    // The keys read by this class are modifyOrderChain and modifyOrderNotificationChain. Each
    // value is the name of a pipeline chain to run.
    mChainToRunMap = pChainToRunMap;
  }//setChainToRunMap



  //------------------------------------------------------


  //------------------------------------------------------
  // METHOD: handleModifyOrder
  //------------------------------------------------------
  public void handleModifyOrder(String pPortName, ObjectMessage pMessage) throws JMSException
  {
    InStorePickupFulfiller of = getInStorePickupFulfiller();
    if(of.isLoggingDebug()) of.logDebug("Handling a modifyOrder message in InStorePickupFulfillerModificationHandler");

    //------------------------------------
    // set up the process parameter map
    HashMap map = new HashMap(10);
    // The chain gets the message under the key JMSMessage and this fulfiller under
    // FulfillerSystem. Renaming either key changes what the chain receives.
    map.put("JMSMessage", pMessage);
    map.put("FulfillerSystem", of);

    try {
      // A missing key gives a null chain name, which is passed to runProcess as is.
      String chainToRun = (String) getChainToRunMap().get("modifyOrderChain");
      of.getFulfillmentPipelineManager().runProcess(chainToRun, map);
    } catch (RunProcessException e) {
      //-----------------------------------
      // if running the process throws an exception, we're going to log it and then
      // look at the source exception.  If it was a CommerceException, we mark
      // the transaction for rollback.  If it was a JMSException, we throw it
      // again so that the JMS server knows that the receive didn't take place.
      Throwable p = e.getSourceException();

      // always log what we've got
      if(of.isLoggingError()) of.logError(p);
      // Only a CommerceException cause marks the transaction for rollback. Any other cause, except
      // a JMSException, is logged and swallowed, so the method returns normally.
      if (p instanceof CommerceException) {
        //------------------------------
        // get the current transaction and mark it for rollback
        try {
          // Marking rollback-only instead of throwing lets the method return normally while the
          // current transaction can no longer commit.
          of.getTransactionManager().getTransaction().setRollbackOnly();
        } catch (SystemException se) {
          if(of.isLoggingError()) of.logError(se);
        }//end try/catch
      }//end if

      // Rethrowing tells the JMS side that the receive did not take place. No other cause leaves
      // this method.
      if(p instanceof JMSException) {
        throw(JMSException)p;
      }
    }//end catch

  }//end of handleModifyOrder()


  //------------------------------------------------------
  // METHOD: handleModifyOrderNotification
  //------------------------------------------------------
  public void handleModifyOrderNotification(String pPortName,
      ObjectMessage pMessage)
      throws JMSException
  {
    InStorePickupFulfiller of = getInStorePickupFulfiller();
    if(of.isLoggingDebug()) of.logDebug("Handling a modifyOrderNotification message in InStorePickupFulfillerModificationHandler");

    //------------------------------------
    // set up the process parameter map
    HashMap map = new HashMap(10);
    map.put("JMSMessage", pMessage);
    map.put("FulfillerSystem", of);

    try {
      // This is the same handling as handleModifyOrder. Only the chain key read from the map
      // differs.
      String chainToRun = (String) getChainToRunMap().get("modifyOrderNotificationChain");
      of.getFulfillmentPipelineManager().runProcess(chainToRun, map);
    } catch (RunProcessException e) {
      //-----------------------------------
      // if running the process throws an exception, we're going to log it and then
      // look at the source exception.  If it was a CommerceException, we mark
      // the transaction for rollback.  If it was a JMSException, we throw it
      // again so that the JMS server knows that the receive didn't take place.
      Throwable p = e.getSourceException();

      // always log what we've got
      if(of.isLoggingError()) of.logError(p);
      if (p instanceof CommerceException) {
        //------------------------------
        // get the current transaction and mark it for rollback
        try {
          of.getTransactionManager().getTransaction().setRollbackOnly();
        } catch (SystemException se) {
          if(of.isLoggingError()) of.logError(se);
        }//end try/catch
      }//end if

      if(p instanceof JMSException) {
        throw(JMSException)p;
      }
    }//end catch

  }//end of handleModifyOrderNotification

}  // InStorePickupFulfillerModificationHandler
