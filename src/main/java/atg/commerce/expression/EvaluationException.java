package atg.commerce.expression;

import atg.core.exception.ContainerException;

/**
 * Exception thrown whenever there is an error during expression evaluating.
 *
 */
public class EvaluationException
  extends ContainerException
{
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/expression/EvaluationException.java#2 $$Change: 768796 $";

  //-------------------------------------
  /**
   * The basic constructor.
   */
  public EvaluationException()
  {
    // No message and no cause.
    super();
  }

  /**
   * Exception thrown Exception with a message.
   */
  public EvaluationException(String pStr)
  {
    // Carries only the message.
    super(pStr);
  }

  /**
   * Exception thrown Exception with another Exception.
   */
  public EvaluationException(Throwable pSourceException)
  {
    // Wraps the cause, so the original exception stays reachable.
    super(pSourceException);
  }

  /**
   * Exception thrown Exception with the message and Exception.
   */
  public EvaluationException(String pStr, Throwable pSourceException)
  {
    // Carries both the message and the cause.
    super(pStr, pSourceException);
  }

} // end of the class
