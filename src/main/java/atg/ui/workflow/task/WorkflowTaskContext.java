package atg.ui.workflow.task;

import atg.ui.process.task.ProcessTaskContext;
import atg.ui.workflow.model.WorkflowNodeFactory;
import atg.ui.workflow.rmi.WorkflowClient;

/**
 * A component context interface for a workflow task
 */
public interface WorkflowTaskContext extends ProcessTaskContext {
    /**
     * Implemented by WorkflowTask, whose getters cast the generic node factory and process client
     * to these workflow types.
     */
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/task/WorkflowTaskContext.java#2 $$Change: 768666 $";
    /**
     * Return the workflow node factory
     */
    public WorkflowNodeFactory getWorkflowNodeFactory();

    /**
     * Return the workflow client
     */
    public WorkflowClient getWorkflowClient();

}
