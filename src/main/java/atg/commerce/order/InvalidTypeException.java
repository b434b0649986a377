package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * An exception thrown when a given type is not within the current environment.
 */
public class InvalidTypeException
  extends CommerceException
{

  /**
   * Adds no fields or behaviour. Every constructor passes its arguments to CommerceException
   * unchanged, so the type itself is the only thing marking the failure as an unknown type.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/InvalidTypeException.java#2 $$Change: 768796 $";
  
  /**
   * Standard constructor
   */
  public InvalidTypeException() {
    super();
  }
  
  /**
   * Standard constructor
   * @param pStr a String describing the problem's nature.
   */
  public InvalidTypeException(String pStr) {
    super(pStr);
  }

  /**
   * Standard constructor
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public InvalidTypeException(Throwable pSourceException) {
    super(pSourceException);
  }
  
  /**
   * Standard constructor
   * @param pStr A description of the error
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public InvalidTypeException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

} // end of InvalidTypeException
