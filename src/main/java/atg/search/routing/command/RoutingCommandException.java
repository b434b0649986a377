/*
 * Wraps failures in building, writing or reading engine commands, passing message, cause or both
 * to RoutingException.
 */
package atg.search.routing.command;

/**
 * Thrown when an engine command cannot be built, written or read.
 */
public class RoutingCommandException extends atg.search.routing.RoutingException {

  public RoutingCommandException(String pMessage) {
    super(pMessage);
  }

  public RoutingCommandException(Throwable pCause) {
    super(pCause);
  }

  public RoutingCommandException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
