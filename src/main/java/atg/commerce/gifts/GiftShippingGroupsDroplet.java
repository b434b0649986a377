package atg.commerce.gifts;

import atg.commerce.order.HandlingInstruction;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;

/**
 * This servlet bean parses an order and renders true when a gift is found, renders false otherwise.
 * 
 * <dl>
 * <dt>IN Parameters:
 * <dd>
 *   <dl>
 *   <dt>order
 *   <dd>the order where gifts will be looked for
 *   </dl>
 * </dd>
 * <dt>Open parameters:
 * <dd>
 *   <dl>
 *   <dt>true
 *   <dd>rendered if gifts are found in the order shipping groups
 *   <dt>false
 *   <dd>rendered if no gifts are found in the order shipping groups
 *   <dt>error
 *   <dd>rendered if the order parameter is missing
 *   </dl>
 * </dd>
 * <dt>Output parameters:
 * <dd>
 *   <dl>
 *   <dt>giftsg
 *   <dd>the gift shipping groups
 *   <dt>allgifts
 *   <dd>boolean value, true if all order is a gift, false otherwise
 *   </dl>
 * </dd>
 * </dl>
 * 
 */
public class GiftShippingGroupsDroplet 
  extends DynamoServlet
{
  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/gifts/GiftShippingGroupsDroplet.java#2 $$Change: 768796 $";

  //-------------------------------------
  // Parameters:
  /** Input parameter name: Order */
  static final ParameterName ORDER = ParameterName.getParameterName("order");

  //-------------------------------------
  // Oparams:
  static final ParameterName ERROR = ParameterName.getParameterName("error");
  /**
   * The allgifts and giftsg parameters are set only before true is rendered.
   */
  static final ParameterName TRUE = ParameterName.getParameterName("true");
  static final ParameterName FALSE = ParameterName.getParameterName("false");

  //-------------------------------------
  /**
   * Constructor
   */
  public GiftShippingGroupsDroplet()
  {
  }

  //-------------------------------------
  /** 
   * Do the work, get shipping groups, build the gift shipping group list.
   *
   * @param pRequest - DynamoHttpServletRequest
   * @param pResponse - DynamoHttpServletResponse
   * @exception IOException if an error occurs
   * @exception ServletException if an error occurs
   */
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {

    // The cast throws ClassCastException if order is bound to something other than an Order.
    Order order = (Order) pRequest.getObjectParameter(ORDER);
    if (order == null) {
      if (isLoggingError())
        logError("missing order parameter");
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
      return;
    }

    Collection giftsg = new ArrayList();
    boolean hasGifts = false;
    // Starts true and only ever turns false; it is published only when at least one gift group
    // exists.
    boolean allGifts = true;
    List shippingGroupList = order.getShippingGroups();
    ShippingGroup sg = null;
    List handlingList  = null;

    if(shippingGroupList == null) {
      return;
    } else {
      Iterator shippingGroups = shippingGroupList.iterator();
      while(shippingGroups.hasNext()) {
	// Reset for each group, so a gift instruction in one group does not add later groups to
	// giftsg.
	hasGifts = false;
	sg = (ShippingGroup)shippingGroups.next();
	handlingList = sg.getHandlingInstructions();
	// A group with no instructions counts against allGifts only if it holds commerce item
	// relationships; an empty group is ignored.
	if(handlingList == null || handlingList.size() == 0) {
	  if( !((sg.getCommerceItemRelationships()).isEmpty()) )
	    allGifts = false;
	} 
	else {
	  Iterator handlings = handlingList.iterator();
	  HandlingInstruction hi = null;
	  while(handlings.hasNext()) {
	    hi = (HandlingInstruction)handlings.next();
	    // Any other instruction type, even beside a gift one, makes allGifts false. Example: a
	    // group with one gift instruction and one other instruction is still added to giftsg, but
	    // allgifts ends up false.
	    if(hi instanceof GiftlistHandlingInstruction) {
	      hasGifts = true;
	    } else {
	      //one non-GHI found, thus allGifts false
	      allGifts = false;
	    } 
	  } 
	  // A group is collected once, however many gift instructions it has.
	  if(hasGifts) {
	    giftsg.add(sg);
	   }
	} 
      }
      //Finished all shipping groups
    } 

    // false is rendered without setting allgifts or giftsg.
    if(giftsg.isEmpty()) {
      pRequest.serviceLocalParameter(FALSE, pRequest, pResponse);
    } else {
      pRequest.setParameter("allgifts", allGifts);
      pRequest.setParameter("giftsg", giftsg);
      pRequest.serviceLocalParameter(TRUE, pRequest, pResponse);
    }

  }
  
}
