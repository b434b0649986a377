package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * An exception thrown when a given name is not within the current environment.
 */
public class InvalidNameException
  extends CommerceException
{

  /**
   * Adds no state of its own. Each constructor passes its arguments straight to CommerceException,
   * so callers can tell this failure apart from other CommerceExceptions only by its type.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/InvalidNameException.java#2 $$Change: 768796 $";
  
  /** 
   * Standard constructor
   */
  public InvalidNameException() {
    super();
  }
  
  /** 
   * Standard constructor
   * @param pStr a String describing the problem's nature.
   */
  public InvalidNameException(String pStr) {
    super(pStr);
  }

  /** 
   * Standard constructor
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public InvalidNameException(Throwable pSourceException) {
    super(pSourceException);
  }
  
  /** 
   * Standard constructor
   * @param pStr A description of the error
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public InvalidNameException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

} // end of InvalidNameException
