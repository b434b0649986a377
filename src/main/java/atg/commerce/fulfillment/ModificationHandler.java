package atg.commerce.fulfillment;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 *
 * <p>Top level interface class for all Modification handlers.
 * <p>This class defines the interface that every ModificationHandler should
 * implement that is used to process a MessageDrivenFulfiller's onMessage call.
 *
 *
 */
public interface ModificationHandler {

  //-------------------------------------
  // CLASS VERSION STRING
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/ModificationHandler.java#2 $$Change: 768796 $";


  //-----------------------------------------------
  // abstract functions that must be implemented by concrete classes
  //-----------------------------------------------

  /**
   * <p>This function's responsibility is to execute the modification
   * represented by the incoming Message.
   *
   * @param pPortName String representing the port name that the message
   *                  arrived on; used to further interpret instructions for
   *                  the given port
   * @param pMessage ObjectMessage containing a Modification object
   *
   * @exception javax.jms.JMSException
   */
  public void handleModifyOrder(String pPortName, ObjectMessage pMessage)
    throws JMSException;


  /**
   * <p>Processes an ObjectMessage received by a JMS listener, such as a
   * MessageDrivenFulfiller, that notifies of an order modification.
   *
   * @param pPortName String representing the port name that the message
   *                  arrived on; used to further interpret instructions for
   *                  the given port
   * @param pMessage ObjectMessage containing an Order Modification object
   *
   * @exception javax.jms.JMSException
   */
  public void handleModifyOrderNotification(String pPortName, ObjectMessage pMessage)
    throws JMSException;
}
