package atg.commerce.csr.returns;

import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;

//---------------------------------------------------------------------------
/**
 * This servlet determines what promotions are lost because of a pending return.
 * If any promotions are lost during the return then it sets the output parameter
 * promotions lost and serves output otherwise it serves the empty parameter.
 * 
 */
public class LostPromotions extends DynamoServlet
{
  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/LostPromotions.java#2 $$Change: 791340 $";


  //---------------------------------------
  // Input parameters.
  //---------------------------------------
  /** Name of parameter used to get access to the return request object */
  public final static ParameterName RETURN_REQUEST = ParameterName.getParameterName("returnRequest");

  //---------------------------------------
  // Output parameters.
  //---------------------------------------
  /** Name of output parameter designated to be served if there exist promotions*/
  public final static ParameterName OUTPUT = ParameterName.getParameterName("output");

  /** Name of output parameter designated to be served if there exist no promotions */
  public final static ParameterName EMPTY = ParameterName.getParameterName("empty");


  //---------------------------------------
  // Returned paramters.
  //---------------------------------------
  /** Name of the parameter used to pass back the collection of promotions lost because of the return */
  public final static String PROMOTIONS_LOST = "promotionsLost";



  //---------------------------------------
  // Properties.
  //---------------------------------------

  // ---------------------------------------
  // Property: ReturnTools.
  protected ReturnTools mReturnTools;
  /** Returns a reference to the ReturnTools instance. */
  public ReturnTools getReturnTools() {return mReturnTools;}
  /** Sets a reference to the ReturnTools instance */
  public void setReturnTools(ReturnTools pReturnTools) {mReturnTools = pReturnTools;}

  // ---------------------------------------------------------------------------
  /**
   * Examines the promotions that are lost due to a current pending return and
   * serves the OUTPUT parameter if promotions are disqualified because of the return.
   * The collection of diqualified promotions is passed back using the free form parameter promotionsLost.
   * The EMPTY parameter is served if no promotions are found to be lost because of current return.
   */
  public void service(DynamoHttpServletRequest pReq, DynamoHttpServletResponse pRes) throws ServletException, IOException
  {
    // Get ReturnRequest from parameters
    ReturnRequest returnRequest = (ReturnRequest)pReq.getObjectParameter(RETURN_REQUEST);
    // Without a return request, neither output nor empty is served. A non-ReturnRequest value
    // fails at the cast above.
    if(returnRequest == null)
    {
      if(isLoggingDebug())
        logDebug("missing return request input parameter");
      return;
    }

    //get the promotions lost from the current pending return
    Collection promosLost = getReturnTools().getPromotionsLost(returnRequest);
    // A null result and an empty collection both serve empty, and promotionsLost is not set in
    // that case.
    if(promosLost == null || promosLost.size() == 0)
    {
      //no promotions found
      pReq.serviceLocalParameter(EMPTY, pReq, pRes);
      return;
    }

    //set the promotions lost and serve promotions lost output
    pReq.setParameter(PROMOTIONS_LOST, promosLost);
    // promotionsLost is set before serving so the output parameter can iterate it. getReturnTools
    // must be configured, since it is called without a null check.
    pReq.serviceLocalParameter(OUTPUT, pReq, pRes);
  }
}
