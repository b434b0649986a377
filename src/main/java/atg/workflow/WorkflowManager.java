/*
 * Turns the process definitions loaded by the configured process manager into workflow descriptors
 * on request, one per segment.
 */
package atg.workflow;

import atg.nucleus.GenericService;
import atg.process.ProcessManagerService;
import atg.process.definition.ProcessDefinition;
import atg.process.definition.ProcessSegment;

import java.util.Iterator;

/**
 * Describes the workflows that a process manager has loaded: each segment of a workflow
 * process definition is one workflow.
 */
public class WorkflowManager extends GenericService
{
  ProcessManagerService mProcessManager;

  /** The process manager that runs the workflows */
  public ProcessManagerService getProcessManager() { return mProcessManager; }
  public void setProcessManager(ProcessManagerService pProcessManager) { mProcessManager = pProcessManager; }

  /**
   * The workflow of the given process and segment (the first segment if no segment name is
   * given), or null if the process manager has no such workflow.
   */
  public WorkflowDescriptor getWorkflowDescriptor(String pProcessName, String pSegmentName) {
    // Without a process manager or a process name there is nothing to look up, so the result is
    // null.
    if (mProcessManager == null || pProcessName == null)
      return null;
    ProcessDefinition definition = mProcessManager.getProcessDefinition(pProcessName);
    if (definition == null) {
      if (isLoggingDebug())
        logDebug("No workflow process " + pProcessName);
      return null;
    }
    // A null segment name takes the first segment the definition lists; a name that matches no
    // segment yields null.
    for (Iterator i = definition.getSegments().iterator(); i.hasNext(); ) {
      ProcessSegment segment = (ProcessSegment) i.next();
      // Each call builds a new descriptor, so callers never share task or outcome objects between
      // calls.
      if (pSegmentName == null || pSegmentName.equals(segment.getName()))
        return new WorkflowDescriptor(pProcessName, segment);
    }
    return null;
  }
}
