package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * <p>This class represents an Exception that occurs
 * when attempting to add a HandlingInstruction to a CommerceItem
 * containg the same HandlingInstruction.
 */
public class DuplicateHandlingInstructionException
  extends CommerceException
{
  //----------------------------------------
  //  class variables
  //----------------------------------------
  /** Revision information. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/DuplicateHandlingInstructionException.java#2 $$Change: 768796 $";

  //----------------------------------------
  //  class methods
  //----------------------------------------

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateHandlingInstructionException() { super(); }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateHandlingInstructionException( String pStr ) { super( pStr ); }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateHandlingInstructionException( Throwable pSourceException ) {
    // This keeps the underlying exception as the cause when a lower-level failure is rethrown as a
    // duplicate handling instruction.
    super( pSourceException );
  }

  //-----------------------------------------
  /**
   * Constructor
   **/
  public DuplicateHandlingInstructionException( String pStr, Throwable pSourceException ) {
    // This carries a readable message together with the original cause.
    super( pStr, pSourceException );
  }

} // of class DuplicateHandlingInstructionException
