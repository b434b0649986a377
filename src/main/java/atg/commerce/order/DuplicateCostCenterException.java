package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * <p>This class represents an Exception that occurs
 * when attempting to add a CostCenter to a Order containg
 * the same CostCenter.
 */
public class DuplicateCostCenterException
  extends CommerceException
{
  //----------------------------------------
  //  class variables
  //----------------------------------------
  /** Revision information. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/DuplicateCostCenterException.java#2 $$Change: 768796 $";

  //----------------------------------------
  //  class methods
  //----------------------------------------

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateCostCenterException() { super(); }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateCostCenterException( String pStr ) { super( pStr ); }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateCostCenterException( Throwable pSourceException ) {
    // This keeps the underlying exception as the cause when a lower-level failure is rethrown as a
    // duplicate cost center.
    super( pSourceException );
  }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateCostCenterException( String pStr, Throwable pSourceException ) {
    // This carries a readable message together with the original cause.
    super( pStr, pSourceException );
  }

} // of class DuplicateCostCenterException
