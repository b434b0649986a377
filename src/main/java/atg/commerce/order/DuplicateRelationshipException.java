package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * <p>This class represents an Exception that occurs
 * when attempting to add a relationship to another
 * object (e.g. PaymentGroupRelationship on a Billing
 * or a ShippingGroupRelationship on a CommerceItem).
 */
public class DuplicateRelationshipException
  extends CommerceException
{
  //----------------------------------------
  //  class variables
  //----------------------------------------
  /** Revision information. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/DuplicateRelationshipException.java#2 $$Change: 768796 $";

  //----------------------------------------
  //  class methods
  //----------------------------------------

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateRelationshipException() { super(); }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateRelationshipException( String pStr ) { super( pStr ); }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateRelationshipException( Throwable pSourceException ) {
    // CostCenterRelationshipContainerImpl throws this when an Id is already present; the
    // relationship setters catch it through its CommerceException supertype.
    super( pSourceException );
  }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateRelationshipException( String pStr, Throwable pSourceException ) {
    // This carries a readable message together with the original cause.
    super( pStr, pSourceException );
  }

} // of class DuplicateRelationshipException
