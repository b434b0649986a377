package atg.projects.b2cstore;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderLookup;
import atg.commerce.order.OrderUserMessage;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * A simple servlet bean for allowing the user to cancel their order and sending a message to the
 * OMS.  This class extends OrderLookup in order to get the service() method for free.
 * There are two Success/Error parameters: success and error, and a single string parameter
 * errorMsg, which holds the error message.  It also uses the parameter field orderId to 
 * specify the ID of the order to be cancelled
 *
 *
 *
 */
public class CancelOrder extends OrderLookup
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/projects/b2cstore/CancelOrder.java#2 $$Change: 768796 $";


  /**
   * Parameter: Success or error 
   */
  public static final String SUCCESS = "success";
  
  //-------------------------------------
  // property: OrderCanceller

  OrderCanceller mOrderCanceller;

  public void setOrderCanceller(OrderCanceller pOrderCanceller) { mOrderCanceller = pOrderCanceller; }
  public OrderCanceller getOrderCanceller() { return mOrderCanceller; }
  
  //-------------------------------------


   //---------------------------------------------------------------------
   // Service method
   //---------------------------------------------------------------------

  /**
   * service method 
   * Get parameter id from pRequest
   * find the login profile 
   *   successful, retrieve order and cancels it
   *   not successful, establish error page with appropriate error
   * 
   * Note that we do not call the order through the profile's purchase 
   * history as is done with OrderLookup
   *
   * @param pReq DynamoHttpServletRequest request that was received from client
   * @param pRes DynamoHttpServletResponse response to be sent back to client
   * @exception ServletException servlet specific error occurred
   * @exception IOException IO error occurred
   */
  public void service(DynamoHttpServletRequest pReq, DynamoHttpServletResponse pRes)
      throws ServletException, IOException {

    // ORDERID is inherited from OrderLookup.
    String orderId = pReq.getParameter(ORDERID);

    if(orderId != null) {
      try {

        if (isLoggingDebug())
          logDebug("orderId = " +  orderId);

        Order order = null;
        // Checking existence first means an unknown id reaches the NoSuchOrder branch below
        // instead of going through loadOrder.
        if (getOrderManager().orderExists(orderId))
          order = getOrderManager().loadOrder(orderId);

        // If order is null, then it does not exist
        if (order == null) {
          String errMsg = OrderUserMessage.format("NoSuchOrder", getUserLocale(pReq,pRes));
          // errorMsg must be set before the error open parameter is serviced so that it can
          // display the text.
          pReq.setParameter("errorMsg",errMsg);
          pReq.serviceLocalParameter("error",pReq,pRes);
         
         return;
        }
        
        // If security is on, then current user should be the same as the
        // order's owner.
        if (isEnableSecurity()) {
          if (isLoggingDebug())
            logDebug("checking ownership. current user is " + getCurrentProfileId(pReq) +
                     " order owner is " + order.getProfileId());

          // A mismatch renders the error with NoPermissionForOrder and nothing is cancelled. When
          // enableSecurity is off this ownership check is skipped entirely.
          if (!(order.getProfileId().equals(getCurrentProfileId(pReq)))) {
            String errMsg = OrderUserMessage.format("NoPermissionForOrder", getUserLocale(pReq,pRes));
            pReq.setParameter("errorMsg",errMsg);
            pReq.serviceLocalParameter("error",pReq,pRes);
           
            return;
          }
        }
        
        // Success is rendered as soon as sendCancelOrder returns without throwing.
        getOrderCanceller().sendCancelOrder(orderId);
        pReq.serviceLocalParameter(SUCCESS,pReq,pRes);
        return;
      }
      catch(CommerceException e) {
          // A CommerceException from the existence check, the load or the cancel call all end in
          // GeneralError. The specific cause only reaches the error log.
          if (isLoggingError())
            logError(e);
        
          String errMsg = OrderUserMessage.format("GeneralError", getUserLocale(pReq,pRes));
          pReq.setParameter("errorMsg",errMsg);
          pReq.serviceLocalParameter("error",pReq,pRes);
      
          return;
       }
     }

    // order id is not specified
    if (orderId == null){
        String errMsg = OrderUserMessage.format("NoParamSpecified", getUserLocale(pReq,pRes));
        pReq.setParameter("errorMsg",errMsg);
        pReq.serviceLocalParameter("error",pReq,pRes);
        return;
    }
 }

}
