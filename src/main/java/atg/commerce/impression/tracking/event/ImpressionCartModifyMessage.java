package atg.commerce.impression.tracking.event;

import atg.commerce.fulfillment.scenario.ScenarioEvent;
import atg.impression.tracking.Impression;
import atg.impression.tracking.event.ImpressionMessage;

/**
 *  This impression message denotes that an Order has been modified.
 */

public class ImpressionCartModifyMessage
  extends ImpressionMessage
{
  /**
   * Holds only the repository identifier text; nothing in this class reads it.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/impression/tracking/event/ImpressionCartModifyMessage.java#2 $$Change: 768796 $";

  //-------------------------------------
  /**
   *  Create an instance, no args.
   */
  public ImpressionCartModifyMessage() {
    // All fields stay null or zero until their setters are called.
    super();
  } 

  //-------------------------------------
  // instance members
  //-------------------------------------

  Impression mImpression;
  /**
   * Zero until set. Nothing here checks the sign or any bound of the quantity.
   */
  long mQuantity;
  ScenarioEvent mCartEvent;

  //-------------------------------------
  // static members
  //-------------------------------------
  
  final static long serialVersionUID = 0L;

  //-------------------------------------
  // accessor methods
  //-------------------------------------
  
  /**
   * Get the Impression object
   */

  public Impression getImpression() {
    return mImpression;
  }

  /**
   * Set the Impression object
   */

  public void setImpression(Impression pImpression) {
    mImpression = pImpression;
  }

  /**
   * Get quantity of purchased or listed item in the order commited to cart
   */

  public long getQuantity() {
    return mQuantity;
  }

  /**
   * Set quantity of purchased or listed item in the order commited to cart
   */

  public void setQuantity(long pQuantity) {
    mQuantity = pQuantity;
  }

  /**
   * Get the cart related scenario event
   */

  public ScenarioEvent getCartEvent() {
    return mCartEvent;
  }

  /**
   * Set the cart related scenario event
   */

  public void setCartEvent(ScenarioEvent pScenarioEvent) {
    // Keeps the same event reference the caller passed, so later changes to that event show
    // through this message.
    mCartEvent = pScenarioEvent;
  }
}
