package atg.ui.workflow.rmi;

import atg.security.AccessControlList;
import atg.security.GenericSecuredObject;
import atg.security.SecurityContext;
import atg.ui.process.rmi.ProcessAgentImpl;
import atg.ui.security.acl.ACLStateImpl;
import atg.ui.security.acl.ACLUtils;
import atg.ui.security.acl.ClientACLEditable;
import atg.ui.workflow.common.WorkflowResources;
import atg.workflow.WorkflowException;
import atg.workflow.WorkflowManager;
import atg.workflow.WorkflowManagerImpl;
import atg.workflow.process.WorkflowDefinitionRegistry;

import java.rmi.RemoteException;

/**
 * This is an agent which performs queries about workflow processes on behalf of
 * a client.
 */
public class WorkflowAgentImpl extends ProcessAgentImpl implements WorkflowAgent {

    // Constants
    // Version
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/rmi/WorkflowAgentImpl.java#2 $$Change: 768666 $";

    /**
     * Kept fixed so serialized forms of this agent stay compatible when the class is recompiled.
     */
    static final long serialVersionUID = -361552480407467952L;

    // Workflow Manager
    private WorkflowManager mWorkflowManager;

    /**
     * Constructor.
     */
    public WorkflowAgentImpl() throws RemoteException {
        super();
    }

    /**
     * Sets value of the variable <code>WorkflowManager</code>.
     * 
     * @param pWorkflowManager
     *            Workflow Manager.
     */
    public void setWorkflowManager(WorkflowManager pWorkflowManager) {
        mWorkflowManager = pWorkflowManager;
    }

    /**
     * Returns the Workflow Manager.
     * 
     * @return Workflow Manager.
     */
    public WorkflowManager getWorkflowManager() {
        return mWorkflowManager;
    }

    /**
     * Converts a string representation of a workflow acl into an ACLState.
     * 
     * @param pStr
     *            String representation of workflow acl.
     * @return ACLState.
     * @throws WorkflowException
     *             if there is a problem.
     * @throws RemoteException
     *             if there is a problem.
     */
    public ClientACLEditable convertStringToWorkflowACLState(String pStr) throws WorkflowException, RemoteException {
        // Only WorkflowManagerImpl exposes the definition registry; any other manager, or none at
        // all (instanceof is false for null), makes every conversion fail.
        if (!(mWorkflowManager instanceof WorkflowManagerImpl)) {
            throw new WorkflowException(WorkflowResources.getString("noAccessToDefinitionRegistry"));
        }

        // Get the workflow definition registry
        WorkflowDefinitionRegistry registry = ((WorkflowManagerImpl)mWorkflowManager).getDefinitionRegistry();

        // Create a secured object to set it as parent of the acl
        GenericSecuredObject secObj = new GenericSecuredObject();
        // The same workflow context is attached to the secured object and used for parsing, so the
        // acl is read against the context it belongs to.
        SecurityContext context = registry.getWorkflowSecurityContext();
        secObj.setSecurityContext(context);
        try {
            // Parsing and setting both run inside the try; a SecurityException from either becomes
            // a WorkflowException with the cantSetACL message, without the original cause.
            secObj.unsecuredSetAccessControlList(registry.parseAccessControlList(pStr, context));
        } catch (atg.security.SecurityException se) {
            throw new WorkflowException(WorkflowResources.getString("cantSetACL"));
        }

        // The returned state wraps the temporary secured object that now carries the parsed acl.
        return new ACLStateImpl(null, secObj);

    }

    /**
     * Converts a workflow ACLState to a string.
     * 
     * @param pState
     *            ACLState.
     * @return String representation of the workflow acl.
     * @throws WorkflowException
     *             if there is a problem.
     * @throws RemoteException
     *             if there is a problem.
     */
    public String convertWorkflowACLStateToString(ClientACLEditable pState) throws WorkflowException, RemoteException {
        if (!(mWorkflowManager instanceof WorkflowManagerImpl)) {
            throw new WorkflowException(WorkflowResources.getString("noAccessToDefinitionRegistry"));
        }

        // Get the workflow definition registry
        WorkflowDefinitionRegistry registry = ((WorkflowManagerImpl)mWorkflowManager).getDefinitionRegistry();

        // Create a secured object to set it as parent of the acl
        GenericSecuredObject secObj = new GenericSecuredObject();
        secObj.setSecurityContext(registry.getWorkflowSecurityContext());

        // pState must be an ACLStateImpl; any other ClientACLEditable fails with
        // ClassCastException rather than WorkflowException.
        AccessControlList acl = ACLUtils.createACL(secObj, (ACLStateImpl)pState);

        // When createACL yields no acl, null is returned instead of a string, so callers must
        // accept null.
        return (acl != null) ? acl.toString() : null;
    }

    /**
     * Converts a string representation of a task acl into an ACLState.
     * 
     * @param pStr
     *            String representation of task acl.
     * @return ACLState.
     * @throws WorkflowException
     *             if there is a problem.
     * @throws RemoteException
     *             if there is a problem.
     */
    public ClientACLEditable convertStringToTaskACLState(String pStr) throws WorkflowException, RemoteException {
        if (!(mWorkflowManager instanceof WorkflowManagerImpl)) {
            throw new WorkflowException(WorkflowResources.getString("noAccessToDefinitionRegistry"));
        }

        // Get the workflow definition registry
        WorkflowDefinitionRegistry registry = ((WorkflowManagerImpl)mWorkflowManager).getDefinitionRegistry();

        // Create a secured object to set it as parent of the acl
        GenericSecuredObject secObj = new GenericSecuredObject();
        // Same steps as the workflow conversion, but the task security context is used both on the
        // secured object and for parsing.
        SecurityContext context = registry.getTaskSecurityContext();
        secObj.setSecurityContext(context);
        try {
            secObj.unsecuredSetAccessControlList(registry.parseAccessControlList(pStr, context));
        } catch (atg.security.SecurityException se) {
            throw new WorkflowException(WorkflowResources.getString("cantSetACL"));
        }

        return new ACLStateImpl(null, secObj);

    }

    /**
     * Converts a task ACLState to a string.
     * 
     * @param pState
     *            ACLState.
     * @return String representation of the task acl.
     * @throws WorkflowException
     *             if there is a problem.
     * @throws RemoteException
     *             if there is a problem.
     */
    public String convertTaskACLStateToString(ClientACLEditable pState) throws WorkflowException, RemoteException {
        if (!(mWorkflowManager instanceof WorkflowManagerImpl)) {
            throw new WorkflowException(WorkflowResources.getString("noAccessToDefinitionRegistry"));
        }

        // Get the workflow definition registry
        WorkflowDefinitionRegistry registry = ((WorkflowManagerImpl)mWorkflowManager).getDefinitionRegistry();

        // Create a secured object to set it as parent of the acl
        GenericSecuredObject secObj = new GenericSecuredObject();
        secObj.setSecurityContext(registry.getTaskSecurityContext());

        // Same ACLStateImpl cast requirement and null result as the workflow conversion, against
        // the task security context.
        AccessControlList acl = ACLUtils.createACL(secObj, (ACLStateImpl)pState);

        return (acl != null) ? acl.toString() : null;
    }
}
