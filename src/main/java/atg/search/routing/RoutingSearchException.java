/*
 * Checked RoutingException for failures in routing a search or merging its results, with the
 * message, cause or both passed to the superclass.
 */
package atg.search.routing;

/**
 * Thrown when a search cannot be routed to the engines or its results cannot be merged.
 */
public class RoutingSearchException extends RoutingException {

  public RoutingSearchException(String pMessage) {
    super(pMessage);
  }

  public RoutingSearchException(Throwable pCause) {
    super(pCause);
  }

  public RoutingSearchException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
