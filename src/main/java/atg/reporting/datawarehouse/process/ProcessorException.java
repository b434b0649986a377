/*
 * Signals that a warehouse loading step could not handle its input, with an optional message and
 * cause.
 */
package atg.reporting.datawarehouse.process;

/**
 * Thrown by a data warehouse loading step (converter, lookup or pipeline processor) that
 * cannot process its input.
 */
public class ProcessorException extends Exception {

  public ProcessorException() {
  }

  public ProcessorException(String pMessage) {
    super(pMessage);
  }

  public ProcessorException(Throwable pSourceException) {
    super(pSourceException);
  }

  public ProcessorException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
