/*
 * Turns a delete request on a one-to-one connection into a command that removes it, handing the
 * command the connection model and both items it joins.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.OneToOneConnectionDeleteCommand;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OneToOneConnection;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * EditPolicy representing the connection between two items.
 */
public class OneToOneConnectionEditPolicy
extends ComponentEditPolicy
{
  /**
   * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#createDeleteCommand(org.eclipse.gef.requests.GroupRequest)
   */
  protected
  Command createDeleteCommand(GroupRequest pRequest)
  {
    // Casting the host's model means this policy works only on a part whose model is a
    // OneToOneConnection; any other model throws ClassCastException.
    OneToOneConnection conn = (OneToOneConnection) getHost().getModel();
    Item itemA = conn.getItemA();
    Item itemB = conn.getItemB();
    OneToOneConnectionDeleteCommand deleteCmd =
      new OneToOneConnectionDeleteCommand(itemA, itemB, conn);
    return deleteCmd;
  }    
}
