package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * An exception thrown when an attempt is made to remove an object but fails.
 */
public class ObjectRemovalException
  extends CommerceException
{
  
  /**
   * Adds no fields or behaviour. All four constructors only pass their arguments on to
   * CommerceException, so a failed removal is recognised by this type alone.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/ObjectRemovalException.java#2 $$Change: 768796 $";
  
  /** 
   * Standard constructor
   */
  public ObjectRemovalException() {
    super();
  }
  
  /** 
   * Standard constructor
   * @param pStr a String describing the problem's nature.
   */
  public ObjectRemovalException(String pStr) {
    super(pStr);
  }

  /** 
   * Standard constructor
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public ObjectRemovalException(Throwable pSourceException) {
    super(pSourceException);
  }
  
  /** 
   * Standard constructor
   * @param pStr A description of the error
   * @param pSourceException an exception to use as the source of the CommerceException.
   */
  public ObjectRemovalException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }

} // end of ObjectRemovalException
