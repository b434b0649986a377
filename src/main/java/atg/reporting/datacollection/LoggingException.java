/*
 * Checked exception for data collection logging failures, optionally wrapping a cause.
 */
package atg.reporting.datacollection;

/**
 * Thrown when a data collection service cannot log an item (logging disabled, no id...).
 */
public class LoggingException extends Exception {

  public LoggingException(String pMessage) {
    super(pMessage);
  }

  public LoggingException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }
}
