package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.InheritanceConnectionDeleteCommand;
import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.Item;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * EditPolicy installed on InheritanceConnections.
 * This policy is responsible for creating the requisite 
 * Command(s) to Delete an InheritanceConnection.
 *
 */
public class InheritanceConnectionEditPolicy extends ComponentEditPolicy
{

  /**
   * Returns command to delete a InheritanceConnection.
   * 
   * @param deleteRequest deleteRequest
   * @return Command
   */
  protected Command createDeleteCommand(GroupRequest deleteRequest)
  {
    //Model element for the host object
    InheritanceConnection conn = (InheritanceConnection)getHost().getModel();
    
    // Item A and item B are passed to the command in that order, together with the connection.
    Item foreignKeySource = conn.getItemA();
    Item primaryKeyTarget = conn.getItemB();
    InheritanceConnectionDeleteCommand deleteCmd = 
      new InheritanceConnectionDeleteCommand(foreignKeySource,primaryKeyTarget,conn);

    return deleteCmd;
  }

}
