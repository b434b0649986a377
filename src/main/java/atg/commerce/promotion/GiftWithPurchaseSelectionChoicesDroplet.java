package atg.commerce.promotion;

import atg.commerce.CommerceException;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import javax.servlet.ServletException;

/**
 *
 * <dl>
 *
 * <dt><b>Description:</b><dd>
 * <p/>
 *
 * This droplet is used to obtain a list of any currently available selection choices for
 * a given gift-with-purchase promotion.
 * <p/>
 *
 */
public class GiftWithPurchaseSelectionChoicesDroplet
    extends DynamoServlet
{

  //===================================================================
  // class variable declarations
  //===================================================================

  /**
   * The class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/promotion/GiftWithPurchaseSelectionChoicesDroplet.java#2 $$Change: 768796 $";


  //===================================================================
  // Parameter declarations
  //-------------------------------------------------------------------

  /**
   * The selection used to obtain selection choices for a given gift-with-purchase item selection.
   */
  protected static final ParameterName SELECTION = ParameterName.getParameterName("selection");

  /**
   * The gift-with-purchase gift (item) type used to obtain selection choices for all selections
   * having that gift type.
   */
  protected static final ParameterName GIFT_TYPE = ParameterName.getParameterName("giftType");

  /**
   * The gift-with-purchase item detail used to obtain selection choices for all selections having
   * that gift item detail.
   */
  protected static final ParameterName GIFT_DETAIL = ParameterName.getParameterName("giftDetail");

  /**
   * Flag indicating whether or not the requested selection choices should always include
   * SKU items.
   */
  protected static final ParameterName ALWAYS_RETURN_SKUS =
      ParameterName.getParameterName("alwaysReturnSkus");

  //-------------------------------------------------------------------
  // Other parameter declarations
  //-------------------------------------------------------------------

  /** the request parameter name for the gift item choices */
  protected static final String CHOICES = "choices";

  // the request parameter name to specify an error msg
  protected static final String ERROR_MESSAGE = "errorMsg";

  // output parameter name
  protected static final ParameterName OUTPUT = ParameterName.getParameterName("output");

  // error parameter name
  protected static final ParameterName ERROR = ParameterName.getParameterName("error");

  // empty parameter name
  protected static final ParameterName EMPTY = ParameterName.getParameterName("empty");


  /** the gift-with-purchase manager */
  protected GWPManager mGwpManager;


  //===================================================================
  // property methods
  //====================================================================

  ///////////////   Gwp Manager         ////////////////////////////////////////
  /**
   * Sets the reference to the GWPManager.
   */
  public void setGwpManager(GWPManager pGwpManager) {
    mGwpManager = pGwpManager;
  }
  /**
   * Gets the reference to the GWPManager.
   */
  public GWPManager getGwpManager() { return mGwpManager; }


  //===================================================================
  // service methods
  //====================================================================

  public void service(DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse)
                                             throws ServletException, IOException {

    // When a selection is supplied, its gift type and detail are used and the giftType and
    // giftDetail parameters are ignored.
    GiftWithPurchaseSelection selection = getSelection(pRequest);
    String giftType = getGiftType(pRequest, selection);
    String giftDetail = getGiftDetail(pRequest, selection);
    // If alwaysReturnSkus is absent, this is false.
    boolean returnSkus = shouldAlwaysReturnSkus(pRequest);

    if(isLoggingDebug())
      logDebug("selection = " + selection + "; giftType = " + giftType + "; giftDetail = " + giftDetail
               + "; returnSkus = " + returnSkus);

    Collection<GiftWithPurchaseSelectionChoice> choices = null;
    try {
      // Choices are looked up only when both the gift type and the gift detail are known, whether
      // they came from the selection or from the parameters.
      if(giftType != null &&
         giftDetail != null) {
        choices = getSelectionChoices(giftType, giftDetail, returnSkus);
      } else {
        String msg = PromotionConstants.getStringResource("gwpMissingGiftTypeOrDetail");
        serviceError(msg, pRequest, pResponse);
      }
    }
    catch(Exception e) {
      // Any exception, including a runtime one, renders the error oparam. The return stops the
      // output and empty oparams from rendering as well.
      if(isLoggingError())
        logError(e);
      /** Something happened while trying to obtain the valid selection choices; rather
          than throwing an exception, render the error parameter. */
      String msg = PromotionConstants.getStringResource("gwpErrorGettingSelectionChoices");
      serviceError(msg, pRequest, pResponse);
      return;
    }

    // A null result and an empty result both render the empty oparam.
    if(choices != null &&
       choices.size() > 0)
    {
      // The choices must be set before output is serviced so that the oparam can read them.
      pRequest.setParameter(CHOICES, choices);
      pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
    }
    else
    {
      pRequest.serviceLocalParameter(EMPTY, pRequest, pResponse);
    }

  }

  /**
  * log the error message and return the error parameter
  */
  protected void serviceError(String pErrorMsg,
                              DynamoHttpServletRequest pRequest,
                              DynamoHttpServletResponse pResponse)
                                throws ServletException, IOException
  {
    if(isLoggingError()) {
      logError(pErrorMsg);
    }
    // errorMsg is set before the error oparam is serviced so that the oparam can read the message.
    pRequest.setParameter(ERROR_MESSAGE, pErrorMsg);
    pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
  }


  //-------------------------------------------------------------------
  // Utilities
  //-------------------------------------------------------------------

  /**
   * Helper method to retrieve the selection choices for the specified gift (item) type.
   */
  protected Collection<GiftWithPurchaseSelectionChoice> getSelectionChoices(String pGiftType,
                                                                            String pGiftDetail,
                                                                            boolean pReturnSkus)
  throws CommerceException
  {
    // A null array from the manager is passed on as null, and service renders that as empty.
    GiftWithPurchaseSelectionChoice[] choices =
      getGwpManager().getGiftSelectionChoices(pGiftType, pGiftDetail, pReturnSkus, null);

    if(choices != null) {
      // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
      // remove elements.
      return Arrays.asList(choices);
    }
    else {
      return null;
    }
  }

  /**
   * Gets the selection whose choices we want to retrieve.
   */
  protected GiftWithPurchaseSelection getSelection(DynamoHttpServletRequest pRequest) {

    // A selection parameter of any other type throws ClassCastException here. This runs before
    // service's try block, so it does not reach the error oparam.
    GiftWithPurchaseSelection selection =
      (GiftWithPurchaseSelection) pRequest.getObjectParameter(SELECTION);

    return selection;
  }

  /**
   * Gets the gift (item) type whose selection choices we want to retrieve.
   */
  protected String getGiftType(DynamoHttpServletRequest pRequest,
                               GiftWithPurchaseSelection pSelection)
  {
    String giftType = null;
    if(pSelection != null) {
      giftType = pSelection.getGiftType();
    }
    else {
      // Used only when there is no selection. A non-String value fails the cast.
      giftType = (String) pRequest.getObjectParameter(GIFT_TYPE);
    }
    return giftType;
  }

  /**
   * Gets the gift detail used in obtaining the selection choices.
   */
  protected String getGiftDetail(DynamoHttpServletRequest pRequest,
                                 GiftWithPurchaseSelection pSelection)
  {
    String giftDetail = null;
    if(pSelection != null) {
      giftDetail = pSelection.getGiftDetail();
    }
    else {
      giftDetail = (String) pRequest.getObjectParameter(GIFT_DETAIL);
    }
    return giftDetail;
  }


  /**
   * Determines whether or not SKU selection choices should always be included in the list of
   * choices.
   */
  protected boolean shouldAlwaysReturnSkus(DynamoHttpServletRequest pRequest) {

    boolean returnSkus = false;

    // The parameter must be a Boolean object. A value of any other type fails the cast.
    Boolean requestReturnSkus =
      (Boolean) pRequest.getObjectParameter(ALWAYS_RETURN_SKUS);

    if(requestReturnSkus != null) {
      returnSkus = requestReturnSkus.booleanValue();
    }
    return returnSkus;
  }


}  // end of class
