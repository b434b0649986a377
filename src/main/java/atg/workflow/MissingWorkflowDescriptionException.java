/*
 * Raised when the workflow manager cannot supply a descriptor for a named process and segment.
 */
package atg.workflow;

/** Thrown when the definition of a workflow that an instance or task names is not loaded. */
public class MissingWorkflowDescriptionException extends WorkflowException
{
  public MissingWorkflowDescriptionException(String pMessage) {
    super(pMessage);
  }
}
