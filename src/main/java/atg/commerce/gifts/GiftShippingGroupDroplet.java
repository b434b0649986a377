package atg.commerce.gifts;

import atg.commerce.order.HandlingInstruction;
import atg.commerce.order.ShippingGroup;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;

/**
 * This servlet bean checks for gifts in a shipping group, it renders true 
 * if the shipping group has a giftlist in its handling
 * instructions and renders false if it does not.
 * 
 * <dl>
 * <dt>IN Parameters:
 * <dd>
 *   <dl>
 *   <dt>sg
 *   <dd>the shipping group
 *   </dl>
 * </dd>
 * <dt>Open parameters:
 * <dd>
 *   <dl>
 *   <dt>true
 *   <dd>rendered if gifts are found in the shipping group
 *   <dt>false
 *   <dd>rendered if no gifts are found in the shipping group
 *   <dt>error
 *   <dd>rendered if the shipping group parameter is missing
 *   </dl>
 * </dd>
 * <dt>Output parameters:
 * <dd>
 *   <dl>
 *   <dt>giftlistId
 *   <dd>the gift list ID if gifts exist
 *   </dl>
 * </dd>
 * </dl>
 * 
 */
public class GiftShippingGroupDroplet 
  extends DynamoServlet
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/gifts/GiftShippingGroupDroplet.java#2 $$Change: 768796 $";

  //-------------------------------------
  // Parameters:

  /** Input parameter name: Shipping Group */
  static final ParameterName SG = ParameterName.getParameterName("sg");

  //-------------------------------------
  // Oparams:
  static final ParameterName ERROR = ParameterName.getParameterName("error");
  /**
   * The page should define true and false, plus error for a missing sg.
   */
  static final ParameterName TRUE = ParameterName.getParameterName("true");
  static final ParameterName FALSE = ParameterName.getParameterName("false");

  //-------------------------------------
  /**
   * Constructor
   */
  public GiftShippingGroupDroplet()
  {
  }

  //-------------------------------------
  /** 
   * Do the work, get the shipping group, find list of gifts, service the true open paramter if there
   *  have gifts, false otherwise.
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


    // The cast throws ClassCastException if sg is bound to something other than a ShippingGroup.
    ShippingGroup sg = (ShippingGroup)pRequest.getObjectParameter(SG);
    // Without a shipping group only error is rendered, never true or false.
    if (sg == null) {
      if (isLoggingError())
        logError("missing shipping group parameter");
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
      return;
    }
    List handlingList  = null;
    String giftlistId = null;
    boolean hasGifts = false;

    handlingList = sg.getHandlingInstructions();
    // A null or empty instruction list leaves hasGifts false, so false is rendered.
    if(handlingList == null || handlingList.size() == 0) {
      ;
    } 
    else {
      Iterator handlings = handlingList.iterator();
      HandlingInstruction hi = null;
      // There is no break, so every instruction is visited; with several gift list instructions
      // the id of the last one wins.
      while(handlings.hasNext()) {
	hi = (HandlingInstruction)handlings.next();
	if(hi instanceof GiftlistHandlingInstruction) {
	  GiftlistHandlingInstruction ghi = (GiftlistHandlingInstruction)hi;
	  giftlistId = ghi.getGiftlistId();
	  hasGifts = true;
	} 
      } 
    }
    
    if(hasGifts) {
      // giftlistId is set only on this branch, so the false open parameter cannot read it.
      pRequest.setParameter("giftlistId", giftlistId);
      pRequest.serviceLocalParameter(TRUE, pRequest, pResponse);
    } else {
      pRequest.serviceLocalParameter(FALSE, pRequest, pResponse);	
    }
    
  }
}
