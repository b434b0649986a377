/*
 * Checked routing exception declared by the arbiters' constructors and load; it adds nothing
 * beyond message and cause.
 */
package atg.search.routing.dispatch;

/**
 * Thrown when no engine can take another search.
 */
public class SearchOverloadException extends atg.search.routing.RoutingException {

  public SearchOverloadException(String pMessage) {
    super(pMessage);
  }

  public SearchOverloadException(Throwable pCause) {
    super(pCause);
  }

  public SearchOverloadException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
