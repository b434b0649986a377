/*
 * Carries a message, a cause, or both, and stores the cause as the standard Throwable cause.
 */
package atg.dtm;

/**
 * Thrown when a transaction cannot be begun, suspended, resumed or ended as a
 * TransactionDemarcation asks.
 */
public class TransactionDemarcationException extends Exception
{
  public TransactionDemarcationException(String pMessage) {
    super(pMessage);
  }

  public TransactionDemarcationException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  public TransactionDemarcationException(Throwable pSourceException) {
    super(pSourceException);
  }

  /** Returns the exception that caused this one, or null. */
  public Throwable getSourceException() {
    // Returns the same object as getCause, so it is null for the message-only constructor.
    return getCause();
  }
}
