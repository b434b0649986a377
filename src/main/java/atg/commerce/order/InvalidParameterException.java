package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * An exception thrown when an invalid parameter is passed into a method.
 */
public class InvalidParameterException
  extends CommerceException
{

  /**
   * Adds no state of its own. Each constructor only forwards to CommerceException, so this class
   * exists so that callers can catch a bad parameter by its type.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/InvalidParameterException.java#2 $$Change: 768796 $";
  
  /**
   * Standard constructor
   */
  public InvalidParameterException() {
    super();
  }
  
  /**
   * Standard constructor
   * @param pStr a String describing the problem's nature.
   */
  public InvalidParameterException(String pStr) {
    super(pStr);
  }

  /**
   * Standard constructor
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public InvalidParameterException(Throwable pSourceException) {
    super(pSourceException);
  }

  /**
   * Standard constructor
   * @param pStr A description of the error
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public InvalidParameterException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

} // end of InvalidParameterException
