/*
 * Checked exception for dimension computation failures, built from a message or wrapping an
 * underlying cause.
 */
package atg.reporting.summary;

/**
 * Thrown when the dimension value of a log record cannot be computed.
 */
public class ReportSummaryException extends Exception {

  public ReportSummaryException(String pMessage) {
    super(pMessage);
  }

  public ReportSummaryException(Throwable pSourceException) {
    super(pSourceException);
  }
}
