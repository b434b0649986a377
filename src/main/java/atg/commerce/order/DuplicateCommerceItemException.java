package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * <p>This class represents a Exception that occurs
 * when attempting to add a CommerceItem to a CommerceItemContainer
 * whose ID already exists within that CommerceItemContainer.
 */
public class DuplicateCommerceItemException
  extends CommerceException
{
  //----------------------------------------
  //  class variables
  //----------------------------------------
  /** Revision information. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/DuplicateCommerceItemException.java#2 $$Change: 768796 $";

  //----------------------------------------
  //  constructors
  //----------------------------------------

  /**
   * Constructor
   **/
  public DuplicateCommerceItemException() { super(); }


  /**
   * Constructor
   **/
  public DuplicateCommerceItemException( String pStr ) { super( pStr ); }

  
  /**
   * Constructor
   **/
  public DuplicateCommerceItemException( Throwable pSourceException ) {
    // This keeps the underlying exception as the cause, so the original failure is not lost when
    // it is rethrown.
    super( pSourceException );
  }

  /**
   * Constructor
   **/
  public DuplicateCommerceItemException( String pStr, Throwable pSourceException ) {
    // This carries both a readable message and the original cause.
    super( pStr, pSourceException );
  }

} // of class DuplicateCommerceItemException
