package atg.ui.workflow.rmi;

import atg.ui.common.model.ProjectModel;
import atg.ui.process.rmi.ProcessClientImpl;
import atg.ui.security.acl.ClientACLEditable;
import atg.workflow.WorkflowException;

import java.rmi.RemoteException;

/**
 * This class provides access to the local and remote methods provided by the
 * RemoteWorkflowManager.
 */
public class WorkflowClientImpl extends ProcessClientImpl implements WorkflowClient {

    // Constants
    // Version
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/rmi/WorkflowClientImpl.java#2 $$Change: 768666 $";

    // Remote agent.
    private WorkflowAgent mWorkflowAgent;

    /**
     * Constructor.
     */
    public WorkflowClientImpl(WorkflowAgent pWorkflowAgent, ProjectModel pModel) {
        super(pWorkflowAgent, pModel);
        // Kept as the workflow-specific type so the conversion calls below need no cast of the
        // agent passed to the superclass.
        mWorkflowAgent = pWorkflowAgent;
    }

    /**
     * Converts a string representation of a workflow acl into an ACLState.
     */
    public ClientACLEditable convertStringToWorkflowACLState(String pStr) throws WorkflowException {
        // A RemoteException is passed to handleRemoteException; if that returns rather than
        // throws, null is returned, so callers must handle null.
        try {
            return mWorkflowAgent.convertStringToWorkflowACLState(pStr);
        } catch (RemoteException re) {
            handleRemoteException(re);
            return null;
        }
    }

    /**
     * Converts a workflow ACLState to a string.
     */
    public String convertWorkflowACLStateToString(ClientACLEditable pState) throws WorkflowException {
        try {
            return mWorkflowAgent.convertWorkflowACLStateToString(pState);
        } catch (RemoteException re) {
            handleRemoteException(re);
            // Keep compiler happy
            return null;
        }
    }

    /**
     * Converts a string representation of a task acl into an ACLState.
     */
    public ClientACLEditable convertStringToTaskACLState(String pStr) throws WorkflowException {
        // Same remote failure handling as above: null comes back when handleRemoteException does
        // not throw.
        try {
            return mWorkflowAgent.convertStringToTaskACLState(pStr);
        } catch (RemoteException re) {
            handleRemoteException(re);
            return null;
        }
    }

    /**
     * Converts a task ACLState to a string.
     */
    public String convertTaskACLStateToString(ClientACLEditable pState) throws WorkflowException {
        try {
            return mWorkflowAgent.convertTaskACLStateToString(pState);
        } catch (RemoteException re) {
            handleRemoteException(re);
            // Keep compiler happy
            return null;
        }
    }
}
