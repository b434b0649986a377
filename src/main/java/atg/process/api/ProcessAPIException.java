/*
 * ProcessException subtype for process API failures, with the same three constructor forms
 * (message, cause, or both), each passed straight to the superclass.
 */
package atg.process.api;

import atg.process.ProcessException;

/**
 * Thrown by the process API classes.
 */
public class ProcessAPIException extends ProcessException
{
  public ProcessAPIException(String pMessage) {
    super(pMessage);
  }

  public ProcessAPIException(Throwable pSourceException) {
    super(pSourceException);
  }

  public ProcessAPIException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
