/*
 * An action whose executeAction is empty: running it changes nothing and throws nothing, and the
 * task's work is left to people.
 */
package atg.workflow.process.action;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;

/**
 * A task of a publishing workflow: people do its work, so running it does nothing.
 */
public class WorkflowTaskAction extends ActionImpl
{
  protected void executeAction(ProcessExecutionContext pExecContext) throws ProcessException {
  }
}
