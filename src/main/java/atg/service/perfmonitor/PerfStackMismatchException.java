/*
 * Unchecked, so callers of the monitor need not declare it.
 */
package atg.service.perfmonitor;

/** Thrown when an operation is ended that is not the one started last on this thread. */
public class PerfStackMismatchException extends RuntimeException
{
  public PerfStackMismatchException(String pMessage) {
    super(pMessage);
  }
}
