package atg.ui.workflow.nucleus;

import atg.nucleus.GenericService;

/**
 * Nucleus component which holds a configured list of workflow agents and returns
 * the paths of these agents upon request.
 * 
 * @beaninfo
 *           description: Holds a list of local workflow agents.
 */
public class WorkflowAgentRegistry extends GenericService {

    // Constants
    // Version
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/nucleus/WorkflowAgentRegistry.java#2 $$Change: 768666 $";

    /**
     * Holds the caller's array as given; the getter returns that same array without copying, and
     * it is null until the property is configured.
     */
    private String[] mWorkflowAgentPaths;

    /**
     * @return list of paths to workflow agents.
     * @beaninfo description: gets the value of the workflowAgentPaths property.
     */
    public String[] getWorkflowAgentPaths() {
        return mWorkflowAgentPaths;
    }

    /**
     * @param pWorkflowAgentPaths
     *            list of paths to workflow agents
     * @beaninfo description: sets the value of the workflowAgentPaths property.
     */
    public void setWorkflowAgentPaths(String[] pWorkflowAgentPaths) {
        mWorkflowAgentPaths = pWorkflowAgentPaths;
    }
}
