/*
 * Checked exception for merging engine responses. It extends Exception directly, so a catch of
 * RoutingException does not catch it.
 */
package atg.search.routing;

/**
 * Thrown when the responses of several engines cannot be merged into one.
 */
public class MergeException extends Exception {

  public MergeException(String pMessage) {
    super(pMessage);
  }

  public MergeException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
