package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.OwnerPropertyPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * EditPolicy for OwnerPropertyPart.
 */
public class OwnerPropertyNodeEditPolicy
extends GraphicalNodeEditPolicy
{
  /**
   * Override of inherited method to return null (the creating of connections
   * is not supported).
   *   
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCreateCommand(org.eclipse.gef.requests.CreateConnectionRequest)
   */
  protected
  Command getConnectionCreateCommand(CreateConnectionRequest pRequest)
  {
    // Null means no connection can originate at an owner property.
    return null;
  }
  
  /**
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCompleteCommand(org.eclipse.gef.requests.CreateConnectionRequest)
   */
  protected
  Command getConnectionCompleteCommand(CreateConnectionRequest pRequest)
  {
    Command result = null;
    Object object = pRequest.getNewObject();
    // Only comment connections may end on an owner property. Every other connection type gets null
    // and is refused.
    if (object instanceof CommentConnection)
    {
      // The start command is expected to be a CommentConnectionCreateCommand. The target becomes
      // the owner property itself, not its part.
      CommentConnectionCreateCommand cmd =
        (CommentConnectionCreateCommand) pRequest.getStartCommand();
      OwnerPropertyPart part = (OwnerPropertyPart) pRequest.getTargetEditPart();
      cmd.setCommentTarget(part.getOwnerProperty());
      result = cmd;
    }
    return result;
  }
  
  /**
   * Override of inherited method to return null (reconnecting of connections
   * is not supported).
   *   
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectSourceCommand(org.eclipse.gef.requests.ReconnectRequest)
   */
  protected
  Command getReconnectSourceCommand(ReconnectRequest pRequest)
  {
    // Null at both ends means no existing connection can be reattached to or from an owner
    // property.
    return null;
  }
  
  /**
   * Override of inherited method to return null (reconnecting of connections
   * is not supported).
   *   
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectTargetCommand(org.eclipse.gef.requests.ReconnectRequest)
   */
  protected
  Command getReconnectTargetCommand(ReconnectRequest pRequest)
  {
    return null;
  }
}
