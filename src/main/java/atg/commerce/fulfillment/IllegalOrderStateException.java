package atg.commerce.fulfillment;

import atg.commerce.CommerceException;

/**
 * This exception is thrown when something tries to manipulate an Order,
 * ShippingGroup or PaymentGroup that is in an illegal state for the
 * specified operation.
 */
public class IllegalOrderStateException extends CommerceException  {

  //-------------------------------------
  // class version string
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/IllegalOrderStateException.java#2 $$Change: 768796 $";


  //-------------------------------------
  //  constructors
  //-------------------------------------

  /**
   * Creates a new empty CommerceException
   * with no associated error message.
   */
  public IllegalOrderStateException() {super();}

  /**
   * Creates a CommerceException
   * with the specified error message.
   *
   * @param  pStr          the error message associated with this CommerceException
   */
  public IllegalOrderStateException(String pStr) {super(pStr);}

  /**
   * Creates a CommerceException
   * by packaging a Throwable object as a CommerceException.
   *
   * @param  pSourceException   the Throwable to package up as a CommerceException
   */
  public IllegalOrderStateException(Throwable pSourceException) {
    // The cause is handed to CommerceException unchanged. Use this form when no message of its own
    // is needed.
    super(pSourceException);}

  /**
   * Creates a CommerceException
   * with the specified error message.  Used when
   * packaging an exception into a CommerceException
   * and a more expressive (or different) error message
   * is desired.
   *
   *
   * @param  pStr          the error message associated with this CommerceException
   * @param  pSourceException   the Throwable to package up as a CommerceException
   */
  public IllegalOrderStateException(String pStr, Throwable pSourceException) {
    // Use this form when the cause's own message would mislead. pStr is the message and
    // pSourceException is passed along with it.
    super(pStr, pSourceException);}

}
