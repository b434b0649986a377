package atg.commerce.pricing;

import atg.commerce.CommerceException;

/**
 * This CommerceException is thrown by the pricing engine when it hits a problem.
 *
 */
public class PricingException
  extends CommerceException
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/PricingException.java#2 $$Change: 768796 $";

  /**
   * Constructs a new <code>PricingException</code> with a <code>null</code> error message.
   */
  public PricingException()
  {
    // All four constructors only delegate to CommerceException. Message and cause handling follow
    // that class, and nothing is added here.
    super();
  }

  /**
   * Constructs a new <code>PricingException</code> with a specified error message.
   * 
   * @param pStr an <code>java.lang.String</code> that describes the error that occurred.
   */
  public PricingException(java.lang.String pStr)
  {
    super(pStr);
  }

  /**
   * Constructs a new <code>PricingException</code> with a specified source exception.
   * 
   * @param pSourceException a <code>java.lang.Throwable</code> exception that is the source 
   * of this exception.
   */
  public PricingException(java.lang.Throwable pSourceException)
  {
    // No message is given, so any message derived from the cause comes from the superclass.
    super( pSourceException );
  }

  /**
   * Constructs a new <code>PricingException</code> with the given error message 
   * and source exception.
   * 
   * @param pStr an <code>java.lang.String</code> that describes the error that occurred.
   * @param pSourceException a <code>java.lang.Throwable</code> exception that is the source.
   */
  public PricingException(java.lang.String pStr,
                          java.lang.Throwable pSourceException)
  {
    super(pStr,pSourceException);
  }
}
