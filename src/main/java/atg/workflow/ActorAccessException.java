/*
 * Signals that the current user lacks the right to act on a workflow task as asked.
 */
package atg.workflow;

/** Thrown when the user of a workflow view may not act on a task as asked. */
public class ActorAccessException extends WorkflowException
{
  public ActorAccessException(String pMessage) {
    super(pMessage);
  }
}
