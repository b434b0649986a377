/*
 * Checked exception for a capture step that failed; Capturer wraps each unreadable file in one,
 * keeping the IOException as its cause.
 */
package atg.search.routing.diagnostics;

/**
 * Thrown when diagnostics could not be captured.
 */
public class CaptureException extends Exception {

  public CaptureException(String pMessage) {
    super(pMessage);
  }

  public CaptureException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
