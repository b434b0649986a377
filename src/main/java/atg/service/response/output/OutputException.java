/*
 * Checked exception for a response that cannot be written, with an optional cause kept for the
 * stack trace.
 */
package atg.service.response.output;

/**
 * Thrown when a response cannot be written.
 */
public class OutputException extends Exception {

  public OutputException(String pMessage) {
    super(pMessage);
  }

  public OutputException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
