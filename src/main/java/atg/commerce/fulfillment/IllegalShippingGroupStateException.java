package atg.commerce.fulfillment;

import atg.commerce.CommerceException;

/**
 * This exception is thrown when something tries to manipulate a Order or
 * ShippingGroup that is an illegal state for the specified operation.
 */
public class IllegalShippingGroupStateException extends CommerceException  {

  //-------------------------------------
  // class version string
  //-------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/IllegalShippingGroupStateException.java#2 $$Change: 768796 $";


  //-------------------------------------
  //  constructors
  //-------------------------------------

  /**
   * Creates a new empty CommerceException
   * with no associated error message.
   */
  public IllegalShippingGroupStateException() {super();}

  /**
   *
   * Creates a CommerceException
   * with the specified error message.
   *
   * @param pStr The error message associated with this CommerceException
   */
  public IllegalShippingGroupStateException(String pStr) {super(pStr);}

  /**
   *
   * Creates a CommerceException
   * by packaging a Throwable object as a CommerceException.
   *
   * @param pSourceException The Throwable to package up as a CommerceException
   */
  public IllegalShippingGroupStateException(Throwable pSourceException) {
    // The cause is handed to CommerceException unchanged. Use this form when no message of its own
    // is needed.
    super(pSourceException);}

  /**
   *
   * Creates a CommerceException
   * with the specified error message.  Used when
   * packaging an exception into a CommerceException
   * and a more expressive (or different) error message
   * is desired.
   *
   * @param pStr The error message associated with this CommerceException
   * @param pSourceException The Throwable to package up as a CommerceException
   */
  public IllegalShippingGroupStateException(String pStr, Throwable pSourceException) {
    // Use this form when the cause's own message would mislead. pStr is the message and
    // pSourceException is passed along with it.
    super(pStr, pSourceException);}

}
