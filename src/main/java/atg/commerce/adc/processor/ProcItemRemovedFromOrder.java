/*
 * Handles an item-removed-from-order event read from a JMS message. It takes the event out of the
 * message, looks up the removed product in the session's table of viewed products, keyed by
 * repository id, and sets that entry's in-cart flag to false. Once the flag is false, a later view
 * of the product can again replace its category.
 */
package atg.commerce.adc.processor;

import atg.adc.ADCException;
import atg.adc.pipeline.ADCEventPipelineProcessor;
import atg.adc.pipeline.ADCPipelineArgs;
import atg.commerce.adc.CommerceADCSessionData;
import atg.commerce.adc.ProductViewed;
import atg.commerce.order.ItemRemovedFromOrder;
import atg.repository.RepositoryItem;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * This is the processor used to process
 * an atg.commerce.order.ItemRemovedFromOrder event.
 *
 **/

public class ProcItemRemovedFromOrder extends ADCEventPipelineProcessor {

  //-----------------------------------
  //Constants
  //-----------------------------------

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/adc/processor/ProcItemRemovedFromOrder.java#2 $$Change: 768796 $";

  public ProcItemRemovedFromOrder() {
    
  }

  //-------------------------------------
  //methods
  //-------------------------------------

  public int processEvent(ADCPipelineArgs pArgs,
                          Message         pMessage) {
    
    ItemRemovedFromOrder event;
    int status = 1;
    
    try {
      // Either failure from getObjectFromMessage is logged and returns 1, the same status as the
      // normal path, without touching session data.
      event = (ItemRemovedFromOrder) getObjectFromMessage(pMessage);
    }
    catch (ADCException e) {
      if (isLoggingError())
        logError(e);
      return(1);
    }
    catch (JMSException e) {
      if (isLoggingError())
        logError(e);
      return(1);
    }

    if (isLoggingDebug()) {
      logDebug("Event in message: " + event);
    }

    CommerceADCSessionData sessionData = 
      (CommerceADCSessionData) pArgs.getADCSessionData();  

    Hashtable productsViewed = sessionData.getProductsViewed();
    
    RepositoryItem product = (RepositoryItem) event.getProduct();

    // A null product, or a product never recorded as viewed, leaves the table unchanged: unlike
    // addProductViewedObject, no entry is created here.
    if (product != null) {
      ProductViewed productViewed = (ProductViewed) productsViewed.get(product.getRepositoryId());
      if (productViewed != null) {
        productViewed.setInCart(false);
      }
    }
      
    return(status);
  }
}
