/*
 * Extends the workflow manager with a settable workflow definition registry, which it only stores
 * and hands back.
 */
package atg.workflow;

import atg.workflow.process.WorkflowDefinitionRegistry;

/**
 * The workflow manager of the server, with the registry that holds the security settings of
 * the workflow definitions.
 */
public class WorkflowManagerImpl extends WorkflowManager
{
  WorkflowDefinitionRegistry mDefinitionRegistry;

  public WorkflowDefinitionRegistry getDefinitionRegistry() { return mDefinitionRegistry; }
  public void setDefinitionRegistry(WorkflowDefinitionRegistry pDefinitionRegistry) { mDefinitionRegistry = pDefinitionRegistry; }
}
