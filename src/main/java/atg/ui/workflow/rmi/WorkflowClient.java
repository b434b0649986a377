package atg.ui.workflow.rmi;

import atg.ui.process.rmi.ProcessClient;
import atg.ui.security.acl.ClientACLEditable;
import atg.workflow.WorkflowException;

/**
 * Client interface for the Remote Workflow Manager.
 */
public interface WorkflowClient extends ProcessClient {

    // Constants
    // Version
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/rmi/WorkflowClient.java#2 $$Change: 768666 $";

    /**
     * Converts a string representation of a workflow acl into an ACLState.
     */
    public ClientACLEditable convertStringToWorkflowACLState(String pStr) throws WorkflowException;

    /**
     * Converts a workflow ACLState to a string.
     */
    public String convertWorkflowACLStateToString(ClientACLEditable pState) throws WorkflowException;

    /**
     * Converts a string representation of a task acl into an ACLState.
     */
    public ClientACLEditable convertStringToTaskACLState(String pStr) throws WorkflowException;

    /**
     * Converts a task ACLState to a string.
     */
    public String convertTaskACLStateToString(ClientACLEditable pState) throws WorkflowException;

}
