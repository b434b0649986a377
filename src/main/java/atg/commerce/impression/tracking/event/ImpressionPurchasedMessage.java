package atg.commerce.impression.tracking.event;

import atg.commerce.order.Order;
import atg.impression.tracking.Impression;
import atg.impression.tracking.event.ImpressionMessage;

/**
 *  This impression message denotes that an Order has been purchased.
 */

public class ImpressionPurchasedMessage
  extends ImpressionMessage
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/impression/tracking/event/ImpressionPurchasedMessage.java#2 $$Change: 768796 $";

  //-------------------------------------
  /**
   *  Create an instance, no args.
   */
  public ImpressionPurchasedMessage() {
    // The impression and order stay null until their setters are called.
    super();
  } 

  //-------------------------------------
  // instance members
  //-------------------------------------

  Impression mImpression;
  /**
   * Held by reference, so changes made to the order after it is set are seen by readers of this
   * message.
   */
  Order mOrder;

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
   * Get order that was purchased
   */

  public Order getOrder() {
    return mOrder;
  }

  /**
   * Set order after it's been purchased
   */

  public void setOrder(Order pOrder) {
    // Stores the given reference as is, and null is accepted.
    mOrder = pOrder;
  }
  
}
