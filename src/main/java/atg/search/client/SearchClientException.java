/*
 * Carries search client failures as a kind of RoutingException, built from a message, a cause or
 * both, so code that catches the parent type catches these too.
 */
package atg.search.client;

/**
 * Thrown when a search request cannot be sent or its response read.
 */
public class SearchClientException extends atg.search.routing.RoutingException {

  public SearchClientException(String pMessage) {
    super(pMessage);
  }

  public SearchClientException(Throwable pCause) {
    super(pCause);
  }

  public SearchClientException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
