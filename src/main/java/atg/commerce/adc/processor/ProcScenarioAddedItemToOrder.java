package atg.commerce.adc.processor;

import atg.adc.ADCException;
import atg.adc.pipeline.ADCPipelineArgs;
import atg.commerce.promotion.ScenarioAddedItemToOrder;
import atg.repository.RepositoryItem;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * This is the processor used to process
 * an atg.commerce.promotion.ScenarioAddedItemToOrder event.
 *
 **/

public class ProcScenarioAddedItemToOrder extends ProcAddProductViewed {

  //-----------------------------------
  //Constants
  //-----------------------------------

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/adc/processor/ProcScenarioAddedItemToOrder.java#2 $$Change: 768796 $";
  //-----------------------------------
  //Property: scenarioCategoryId
  //-----------------------------------
 
  private String mScenarioCategoryId;

  /**
   * @param pScenarioCategoryId  A value for categoryId that gets used
   * when a product is added to the cart via a promotion.
   **/

  public void setScenarioCategoryId(String pScenarioCategoryId) {
    mScenarioCategoryId = pScenarioCategoryId;
  }

  /**
   * @return a value for categoryId that gets used
   * when a product is added to the cart via a promotion.
   **/

  public String getScenarioCategoryId() {
    return mScenarioCategoryId;
  }

  //-------------------------------------
  //methods
  //-------------------------------------

  public int processEvent(ADCPipelineArgs pArgs,
                          Message         pMessage) {
    
    ScenarioAddedItemToOrder event;
    // The status is 1 on every path, including decode failures.
    int status = 1;
    
    try {
      event = (ScenarioAddedItemToOrder) getObjectFromMessage(pMessage);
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

    // The event must carry a product. Unlike ProcItemRemovedFromOrder, there is no null check
    // before getRepositoryId.
    RepositoryItem product = (RepositoryItem) event.getProduct();

    // The fixed scenario category is used instead of resolving one. An existing entry not in the
    // cart gets this category and inCart=true as well.
    addProductViewedObject(pArgs, product.getRepositoryId(), getScenarioCategoryId(), true);
      
    return(status);
  }
}
