package atg.commerce.gifts;

import atg.commerce.CommerceException;

/**
 * An Exception which is thrown when there is an error creating a gift
 * object.
 * 
 */
public class GiftObjectCreationException 
  extends CommerceException
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/gifts/GiftObjectCreationException.java#2 $$Change: 768796 $";

  /**
   * Instantiate an GiftObjectCreationException is thrown when there is an error creating
   * the Gift Object.
   **/
  public GiftObjectCreationException() {}

  /**
   * Instantiate an GiftObjectCreationException with the specified detail message.
   *
   * @param pStr The specified detail message
   **/
  public GiftObjectCreationException(String pStr) 
  {
    // Only a message is passed to CommerceException; no cause is attached, so use the two-argument
    // form when a source exception is available.
    super(pStr);
  }

  /**
   * Instantiate an GiftObjectCreationException with the specified exception.  
   * @param pSourceException the source exception
   */
  public GiftObjectCreationException(Throwable pSourceException)
  {
    // The source exception goes to CommerceException, so callers such as GiftitemDroplet can catch
    // it there as a CommerceException.
    super(pSourceException);
  }

  /**
   * Instantiate an GiftObjectCreationException with the specified detail message 
   * and source exception.
   *
   * @param pStr The specified detail message
   * @param pSourceException the source exception
   **/
  public GiftObjectCreationException(String pStr, Throwable pSourceException)
  {
    // Keeps both a readable message and the source exception.
    super(pStr, pSourceException);
  }

}
