package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * <p>This class represents an Exception that occurs
 * when attempting to add a ShippingGroup to an Order
 * or ShippingGroupRelationship that already 
 * contain the same ShippingGroup.
 */
public class DuplicateShippingGroupException
  extends CommerceException
{
  //----------------------------------------
  //  class variables
  //----------------------------------------
  /** Revision information. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/DuplicateShippingGroupException.java#2 $$Change: 768796 $";

  //----------------------------------------
  //  class methods
  //----------------------------------------

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateShippingGroupException() { super(); }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateShippingGroupException( String pStr ) { super( pStr ); }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateShippingGroupException( Throwable pSourceException ) {
    // This keeps the underlying exception as the cause when a lower-level failure is rethrown as a
    // duplicate shipping group.
    super( pSourceException );
  }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateShippingGroupException( String pStr, Throwable pSourceException ) {
    // This carries a readable message together with the original cause.
    super( pStr, pSourceException );
  }

} // of class DuplicateShippingGroupException
