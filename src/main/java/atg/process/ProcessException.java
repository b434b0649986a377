/*
 * Builds the message and the cause from whichever pieces are given. The error code defaults to 0
 * and only the message-and-code constructor sets it.
 */
package atg.process;

/**
 * Thrown when a process (or scenario) operation fails. It may carry the exception that caused it
 * and a numeric error code.
 */
public class ProcessException extends Exception
{
  int mErrorCode;

  public ProcessException() {
  }

  public ProcessException(String pMessage) {
    super(pMessage);
  }

  public ProcessException(Throwable pSourceException) {
    // The cause's toString becomes the message; a null cause gives a null message and no cause.
    super(pSourceException == null ? null : pSourceException.toString(), pSourceException);
  }

  public ProcessException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  public ProcessException(String pMessage, int pErrorCode) {
    super(pMessage);
    mErrorCode = pErrorCode;
  }

  /** The exception that caused this one, or null. */
  public Throwable getSourceException() {
    return getCause();
  }

  /** The error code given at construction, or 0. */
  public int getErrorCode() {
    return mErrorCode;
  }
}
