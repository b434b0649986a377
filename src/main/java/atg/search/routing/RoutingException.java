/*
 * Checked base of the routing exceptions here: the deferred work, live index, config, repository
 * and search exceptions extend it, so one catch covers them. Its constructors pass message and
 * cause straight to Exception.
 */
package atg.search.routing;

/**
 * Base of the exceptions thrown by the routing services.
 */
public class RoutingException extends Exception {

  /**
   * Constructor
   * @param pMessage The error message.
   */
  public RoutingException(String pMessage) {
    super(pMessage);
  }

  /**
   * Constructor
   * @param pCause The {@link Throwable}.
   */
  public RoutingException(Throwable pCause) {
    super(pCause);
  }

  /**
   * Constructor
   * @param pMessage The error message.
   * @param pCause   The {@link Throwable}.
   */
  public RoutingException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
