/*
 * Signals that a collection could not be filtered, with a message and optionally the underlying
 * cause.
 */
package atg.service.collections.filter;

/**
 * Thrown when a collection cannot be filtered.
 */
public class FilterException extends Exception {

  public FilterException(String pMessage) {
    super(pMessage);
  }

  public FilterException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
