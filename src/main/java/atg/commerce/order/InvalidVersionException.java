package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * An exception thrown when a given version is not within the current environment.
 */
public class InvalidVersionException extends CommerceException
{
  
  /**
   * Adds no fields or behaviour. The constructors only pass their message and cause on to
   * CommerceException, so callers recognise this failure only by catching this type.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/InvalidVersionException.java#2 $$Change: 768796 $";

  /**
   * Standard constructor
   */
  public InvalidVersionException() {
    super();
  }

  /**
   * Standard constructor
   * @param pStr a String describing the problem's nature.
   */
  public InvalidVersionException(String pStr) {
    super(pStr);
  }

  /**
   * Standard constructor
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public InvalidVersionException(Throwable pSourceException) {
    super(pSourceException);
  }
  
  /**
   * Standard constructor
   * @param pStr A description of the error
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public InvalidVersionException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }  
} // end of InvalidVersionException
