/*
 * Base of the workflow exceptions: a process exception that carries a message and, optionally, the
 * cause it wraps.
 */
package atg.workflow;

import atg.process.ProcessException;

/** Thrown by the workflow classes. */
public class WorkflowException extends ProcessException
{
  public WorkflowException(String pMessage) {
    super(pMessage);
  }

  public WorkflowException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
