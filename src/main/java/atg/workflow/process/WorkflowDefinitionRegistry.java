/*
 * Holds one shared security configuration and two sets of access rights, one for workflows and one
 * for tasks, and pairs them into security contexts on demand. Each context getter builds a new
 * SecurityContext from the current field values. A setter change therefore shows in contexts made
 * afterwards but not in ones already handed out. parseAccessControlList reads ACL text using the
 * configuration carried by whichever context it is given.
 */
package atg.workflow.process;

import atg.nucleus.GenericService;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.SecurityConfiguration;
import atg.security.SecurityContext;
import atg.security.SecurityException;

/**
 * The registry of the workflow definitions: the security contexts that the access control
 * lists of workflows and of their tasks are read and checked in.
 */
public class WorkflowDefinitionRegistry extends GenericService
{
  SecurityConfiguration mSecurityConfiguration;
  /**
   * The rights arrays start as empty arrays rather than null, so a context built before
   * configuration gets an empty rights list.
   */
  AccessRight[] mWorkflowAccessRights = new AccessRight[0];
  AccessRight[] mTaskAccessRights = new AccessRight[0];

  public SecurityConfiguration getSecurityConfiguration() { return mSecurityConfiguration; }
  public void setSecurityConfiguration(SecurityConfiguration pSecurityConfiguration) { mSecurityConfiguration = pSecurityConfiguration; }

  /** The rights an access control list of a workflow may grant */
  public AccessRight[] getWorkflowAccessRights() { return mWorkflowAccessRights; }
  public void setWorkflowAccessRights(AccessRight[] pRights) { mWorkflowAccessRights = pRights; }

  /** The rights an access control list of a task may grant */
  public AccessRight[] getTaskAccessRights() { return mTaskAccessRights; }
  public void setTaskAccessRights(AccessRight[] pRights) { mTaskAccessRights = pRights; }

  public SecurityContext getWorkflowSecurityContext()
  {
    return new SecurityContext(mSecurityConfiguration, mWorkflowAccessRights);
  }

  public SecurityContext getTaskSecurityContext()
  {
    return new SecurityContext(mSecurityConfiguration, mTaskAccessRights);
  }

  /** The access control list of the text pAcl, read with the configuration of pContext */
  public AccessControlList parseAccessControlList(String pAcl, SecurityContext pContext) throws SecurityException
  {
    // Only the configuration of pContext is used here; its access rights play no part in parsing.
    return AccessControlList.parse(pAcl, pContext.getSecurityConfiguration());
  }
}
