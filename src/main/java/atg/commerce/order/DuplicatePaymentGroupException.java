package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * <p>This class represents an Exception that occurs
 * when attempting to add a PaymentGroup to an Order
 * containg the same PaymentGroup.
 */
public class DuplicatePaymentGroupException
  extends CommerceException
{
  //----------------------------------------
  //  class variables
  //----------------------------------------
  /** Revision information. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/DuplicatePaymentGroupException.java#2 $$Change: 768796 $";

  //----------------------------------------
  //  class methods
  //----------------------------------------

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicatePaymentGroupException() { super(); }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicatePaymentGroupException( String pStr ) { super( pStr ); }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicatePaymentGroupException( Throwable pSourceException ) {
    // This keeps the underlying exception as the cause when a lower-level failure is rethrown as a
    // duplicate payment group.
    super( pSourceException );
  }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicatePaymentGroupException( String pStr, Throwable pSourceException ) {
    // This carries a readable message together with the original cause.
    super( pStr, pSourceException );
  }

} // of class DuplicatePaymentGroupException
