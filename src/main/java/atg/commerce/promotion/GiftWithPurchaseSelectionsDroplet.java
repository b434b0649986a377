package atg.commerce.promotion;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;

/**
 *
 * <dl>
 *
 * <dt><b>Description:</b><dd> <p/>
 * <p/>
 *
 * This droplet is used to obtain the associated gift-with-purchase selections for
 * either given a complete order or an individual commerce item contained within that
 * order.
 * <p/>
 *
 */
public class GiftWithPurchaseSelectionsDroplet
    extends DynamoServlet
{

  //===================================================================
  // class variable declarations
  //===================================================================

  /**
   * The class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/promotion/GiftWithPurchaseSelectionsDroplet.java#2 $$Change: 768796 $";


  //===================================================================
  // Parameter declarations
  //-------------------------------------------------------------------

  /**
   * The order whose associated gift-with-purchase selection we want to obtain.
   */
  public static final ParameterName ORDER =
    ParameterName.getParameterName("order");

  /**
   * The commerce item whose associated gift-with-purchase selections we want to obtain.
   */
  public static final ParameterName ITEM =
    ParameterName.getParameterName("item");

  /**
   * Flag indicating whether or not to filter out any selections determined to not be
   * available for selection.
   */
  public static final ParameterName ONLY_AVAILABLE =
    ParameterName.getParameterName("onlyOutputAvailableSelections");

  //-------------------------------------------------------------------
  // Other parameter declarations
  //-------------------------------------------------------------------

  /** the request parameter name for the gift item selections */
  public static final String SELECTIONS = "selections";

  // the request parameter name to specify an error msg
  public static final String ERROR_MESSAGE = "errorMsg";

  // output parameter name
  public static final ParameterName OUTPUT = ParameterName.getParameterName("output");

  // error parameter name
  public static final ParameterName ERROR = ParameterName.getParameterName("error");

  // empty parameter name
  public static final ParameterName EMPTY = ParameterName.getParameterName("empty");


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
                                             throws ServletException, IOException
  {
    // The order is required. Without it, the error oparam renders and nothing else is read.
    Order order = getOrder(pRequest);
    if(order == null) {
      String msg = PromotionConstants.getStringResource("gwpMissingOrder");
      serviceError(msg, pRequest, pResponse);
      return;
    }
    CommerceItem item = getItem(pRequest);
    boolean onlyOutputAvailableSelections = isOnlyOutputAvailableSelections(pRequest);

    if (isLoggingDebug())
      logDebug("item = " + item + "; order = " + order + "; onlyOutputAvailableSelections = " 
          + onlyOutputAvailableSelections);

    Collection<GiftWithPurchaseSelection> selections = null;
    try
    {
      // With an item, the per-item lookup is used and onlyOutputAvailableSelections has no effect.
      if (item == null) {
        selections = getSelections(order, onlyOutputAvailableSelections);
      }
      else {
        selections = getSelections(order, item);
      }
    }
    catch(Exception e) {
      // Any exception renders the error oparam. The return keeps output and empty from rendering
      // too.
      if(isLoggingError())
        logError(e);
      String msg = PromotionConstants.getStringResource("gwpErrorGettingSelections");
      serviceError(msg, pRequest, pResponse);
      return;
    }

    // A null collection and an empty collection both render the empty oparam.
    if(selections != null &&
       selections.size() > 0)
    {
      // The selections must be set before output is serviced so that the oparam can read them.
      pRequest.setParameter(SELECTIONS, selections);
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
    pRequest.setParameter(ERROR_MESSAGE, pErrorMsg);
    pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
  }


  //-------------------------------------------------------------------
  // Utilities
  //-------------------------------------------------------------------

  /**
   * Helper method to retrieve all gift selections for the specified order.
   * If the flag onlyOutputAvailableSelections is set, then the returned
   * collection will exclude any selections determined to not be available.
   * The check for availability is based upon the quantity available for
   * selection.
   */
  protected Collection<GiftWithPurchaseSelection> getSelections(Order pOrder,
                                                                boolean pOnlyOutputAvailableSelections)
  throws CommerceException
  {
    Collection<GiftWithPurchaseSelection> selections = getGwpManager().getSelections(pOrder);

    // Filtering edits the manager's returned collection in place. That collection must support
    // Iterator.remove.
    if(pOnlyOutputAvailableSelections) {
      Iterator<GiftWithPurchaseSelection> it = selections.iterator();
      GiftWithPurchaseSelection selection = null;
      while(it.hasNext()) {
        selection = it.next();

        // A selection with zero or negative quantity available counts as unavailable.
        if(selection.getQuantityAvailableForSelection() <= 0) {
          // Remove the selection.
          it.remove();
        }
      }
    }
    return selections;
  }

  /**
   * Helper method to retrieve all gift selections for the specified commerce item.
   */
  protected Collection<GiftWithPurchaseSelection> getSelections(Order pOrder,
                                                                CommerceItem pItem)
  throws CommerceException
  {
    Collection<GiftWithPurchaseSelection> selections = getGwpManager().getSelections(pOrder, pItem);

    return selections;
  }

  /**
   * Gets the order whose GWP selections we want to obtain.
   */
  protected Order getOrder(DynamoHttpServletRequest pRequest) {

    // An order parameter of another type throws ClassCastException outside the try block.
    Order order = (Order) pRequest.getObjectParameter(ORDER);

    return order;
  }

  /**
   * Gets the commerce item whose GWP selections we want to obtain.
   */
  protected CommerceItem getItem(DynamoHttpServletRequest pRequest) {

    CommerceItem item = (CommerceItem) pRequest.getObjectParameter(ITEM);

    return item;
  }

  /**
   * Determines whether or not we should filter out any unavailable selections.
   */
  protected boolean isOnlyOutputAvailableSelections(DynamoHttpServletRequest pRequest) {

    boolean onlyOutputAvailableSelections = false;

    // Read as a string, unlike the object parameters above.
    String onlyAvailableParameter = pRequest.getParameter(ONLY_AVAILABLE);

    if(onlyAvailableParameter != null) {
      // Boolean(String) is true only for "true", ignoring case. Any other text gives false.
      onlyOutputAvailableSelections = (new Boolean(onlyAvailableParameter));
    }
    return onlyOutputAvailableSelections;
  }


}  // end of class
