/*
 * Checked CommerceException subtype that PaymentGroupInitializer.initializePaymentGroups declares
 * for failed initialization. Each constructor only forwards its message and/or cause to the
 * superclass.
 */
package atg.commerce.order.purchase;

import atg.commerce.CommerceException;

//-----------------------------------------------------------------------------------

public class PaymentGroupInitializationException 
  extends CommerceException
{

  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/purchase/PaymentGroupInitializationException.java#2 $$Change: 768796 $";

  //-----------------------------------------------------------------------------------
  // constructors
  
  public PaymentGroupInitializationException() { super(); }
  public PaymentGroupInitializationException( String pStr ) { super( pStr ); }
  /**
   * InStorePaymentInitializer uses this form to wrap the CommerceException raised while creating
   * an InStorePayment, keeping it as the cause.
   */
  public PaymentGroupInitializationException( Throwable pSourceException ) { super( pSourceException ); }
  public PaymentGroupInitializationException( String pStr, Throwable pSourceException ) { super( pStr, pSourceException ); }
  
} // end of class
