package atg.search.routing;

/**
 * <p>
 * Class UnknownSwapRollbackPolicyException.
 * </p>
 * <p>
 * This exception is thrown when a rollback policy is specified that doesn't
 * resolve to a known policy.
 * </p>
 */
public class UnknownSwapRollbackPolicyException
  extends RoutingException
{
  /**
   * This is thrown when a rollback policy name resolves to no known policy. Every constructor only
   * delegates to RoutingException, so handlers for RoutingException catch it too.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/UnknownSwapRollbackPolicyException.java#2 $$Change: 768669 $";
  
  /**
   * Constructs an exception with a detailed message.

   * @param pMessage the detail message.
   */
  public UnknownSwapRollbackPolicyException(String pMessage) {
    super(pMessage);
  }

  /**
   * Constructs an exception with a cause.

   * @param pCause a <code>Throwable</code> that caused the exception
   * to be thrown.
   */
  public UnknownSwapRollbackPolicyException(Throwable pCause) {
    super(pCause);
  }

  /**
   * Constructs an exception with a detailed message and a cause.

   * @param pMessage the detail message.
   * @param pCause a <code>Throwable</code> that caused this exception
   * to be thrown.
   */
  public UnknownSwapRollbackPolicyException(String pMessage,
                                            Throwable pCause)
  {
    super(pMessage, pCause);
  }
  
} //-- END class UnknownSwapRollbackPolicyException
