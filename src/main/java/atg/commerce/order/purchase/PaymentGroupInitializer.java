package atg.commerce.order.purchase;

import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.Profile;

//-----------------------------------------------------------------------------------

/**
 * <p>
 * Classes implementing this interface can initialize a PaymentGroupMapContainer with payment groups.  Typically, 
 * this is used to create new payment groups in this map that don't already exist.
 */

public interface PaymentGroupInitializer
{

  //---------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/purchase/PaymentGroupInitializer.java#2 $$Change: 768796 $";
  
  //---------------------------------------
  // interface method definitions
  
  /**
   * <p>
   * This method will initialize a PaymentGroupMapContainer with additional payment groups.
   * The implementation is free to use the request or profile to determine if any new
   * payment groups need to be created. 
   *
   * @param pProfile Profile to initialize
   * @param pPaymentGroupMapContainer PaymentGroupMapContainer to initialize
   * @param pRequest used to read in any information from the request necessary for initialization. 
   * @exception PaymentGroupInitializationException Detailed information may be provided as to why
   * initialization failed.
   */
  public void initializePaymentGroups( Profile pProfile, 
				       PaymentGroupMapContainer pPaymentGroupMapContainer, 
				       DynamoHttpServletRequest pRequest ) 
  	throws PaymentGroupInitializationException;
  
} // end of interface
