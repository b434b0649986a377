package atg.commerce.csr.returns;

import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This component checks to see if an order is an exchange order of any
 * return requests.  If so it sets the returnRequestId parameter and
 * serves the true output.  Otherwise it is just the false output.
 *
 */
public class IsExchangeOrder
    extends DynamoServlet
{
  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/IsExchangeOrder.java#2 $$Change: 791340 $";

  //---------------------------------------
  /**
   * Name of the parameter which specifies the order that the return
   * request is serched for.
   */
  public final static ParameterName ORDERID_PARAM = ParameterName.getParameterName("orderId");

  //---------------------------------------
  /**
   * The name of the return request found.
   */
  public final static String RETURNREQUESTID = "returnRequestId";

  //---------------------------------------
  /**
   * Name of output parameter designated to be served if the Order specified
   * is an exchange order for a return request.
   */
  public final static String TRUE_OPARAM = "true";
  
  
  //---------------------------------------
  /**
   * Name of output parameter designated to be served if the Order specified
   * is not an exchange order and has no return requests.
   */
  public final static String FALSE_OPARAM = "false";
  
  
  //---------------------------------------------------------------------------
  // property: returnTools
  protected ReturnTools mReturnTools;
  /**
   * Sets the value of the property.
   * @param pReturnTools the value of the property.
   **/
  public void setReturnTools(ReturnTools pReturnTools)
  {
    // Must be configured; service calls it with no null check.
    mReturnTools = pReturnTools;
  }
  
  /**
   * Returns a reference to the ReturnTools instance.
   * @return a reference to the ReturnTools instance.
   **/
  public ReturnTools getReturnTools()
  {
    return mReturnTools;
  }
  
  
  //---------------------------------------------------------
  // METHODS
  //---------------------------------------------------------
  

  //---------------------------------------------------------
  /**
   * Finds that return request with the specified order id as an exchange order and sets
   * the parameter specified returnRequestId to the value of
   * the found return request.
   * @param pReq
   * @param pRes
   * @exception ServletException
   * @exception IOException
   */
  public void service(DynamoHttpServletRequest pReq, DynamoHttpServletResponse pRes)
      throws ServletException, IOException
  {
    // The order id is passed to the lookup as given, including null when the parameter is absent.
    String orderId = (String) pReq.getObjectParameter(ORDERID_PARAM);

    try {
      RepositoryItem [] returnRequests = getReturnTools().findReturnRequestsByExchangeOrder(orderId);
  
      // A null or empty result means the order is not used as an exchange order.
      if(returnRequests != null && returnRequests.length > 0)
      {
        // If several return requests use this order for exchange, only the first one is exposed.
        // It is set before serving so the true output can read it.
        pReq.setParameter(RETURNREQUESTID, returnRequests[0].getRepositoryId());
        pReq.serviceLocalParameter(TRUE_OPARAM, pReq, pRes);
      }
      else
        pReq.serviceLocalParameter(FALSE_OPARAM, pReq, pRes);
    } catch (RepositoryException e) {
      // On a repository failure, neither output is served and nothing is rendered for this
      // component.
      if(isLoggingError())
        logError(e);
    }
  }

} // end of IsExchangeOrder class
