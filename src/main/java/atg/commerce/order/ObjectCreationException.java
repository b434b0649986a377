package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * An exception thrown when creating an object fails.
 */
public class ObjectCreationException
  extends CommerceException
{
  
  /**
   * Adds no state of its own. Each constructor forwards its message and cause unchanged to
   * CommerceException, so a failed creation is told apart only by catching this type.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/ObjectCreationException.java#2 $$Change: 768796 $";
  
  /** 
   * Standard constructor
   */
  public ObjectCreationException() {
    super();
  }
  
  /** 
   * Standard constructor
   * @param pStr a String describing the problem's nature.
   */
  public ObjectCreationException(String pStr) {
    super(pStr);
  }

  /** 
   * Standard constructor
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public ObjectCreationException(Throwable pSourceException) {
    super(pSourceException);
  }
  
  /** 
   * Standard constructor
   * @param pStr A description of the error
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public ObjectCreationException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  } 
  
} // end of ObjectCreationException
