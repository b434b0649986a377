package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.ExternalRepositoryConnectionDeleteCommand;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.model.Property;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * EditPolicy installed on ExternalRepositoryConnections.
 * This policy is responsible for creating the requisite 
 * Command(s) to Delete an ExternalRepositoryConnection.
 *
 */
public class ExternalRepositoryConnectionEditPolicy extends ComponentEditPolicy
{

  /**
   * Returns command to delete a ExternalRepositoryConnection.
   * 
   * @param deleteRequest deleteRequest
   * @return Command
   */
  protected Command createDeleteCommand(GroupRequest deleteRequest)
  {
    //Model element for the host object
    ExternalRepositoryConnection conn = (ExternalRepositoryConnection)getHost().getModel();
    
    // The command is given the external repository, the target property and the connection itself,
    // in that order.
    ExternalRepository extRep = conn.getExternalRepository();
    Property target = conn.getTarget();
    ExternalRepositoryConnectionDeleteCommand deleteCmd = 
      new ExternalRepositoryConnectionDeleteCommand(extRep,target,conn);

    return deleteCmd;
  }

}
