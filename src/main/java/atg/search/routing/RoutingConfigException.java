/*
 * Checked RoutingException for an unusable routing configuration, built from a message, a cause or
 * both, each passed straight to RoutingException.
 */
package atg.search.routing;

/**
 * Thrown when the routing configuration is not usable.
 */
public class RoutingConfigException extends RoutingException {

  public RoutingConfigException(String pMessage) {
    super(pMessage);
  }

  public RoutingConfigException(Throwable pCause) {
    super(pCause);
  }

  public RoutingConfigException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
