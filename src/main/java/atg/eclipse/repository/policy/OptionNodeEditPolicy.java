/*
 * Lets an option act only as the target end of a comment connection. Completing a connection whose
 * new object is a CommentConnection returns the start command, now aimed at the option. Starting a
 * connection here or reconnecting either end returns null, which GEF treats as not allowed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.OptionPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * EditPolicy for Option.
 */
public class OptionNodeEditPolicy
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
    // Null here means no connection can start from an option.
    return null;
  }
  
  /**
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCompleteCommand(org.eclipse.gef.requests.CreateConnectionRequest)
   */
  protected
  Command getConnectionCompleteCommand(CreateConnectionRequest pRequest)
  {
    Command result = null;
    // Any new object other than a CommentConnection, including null, falls through and leaves the
    // result null.
    Object object = pRequest.getNewObject();
    if (object instanceof CommentConnection)
    {
      // The start command was built by the source's policy when the drag began; this cast assumes
      // that source produced a CommentConnectionCreateCommand.
      CommentConnectionCreateCommand cmd =
        (CommentConnectionCreateCommand) pRequest.getStartCommand();
      OptionPart part = (OptionPart) pRequest.getTargetEditPart();
      // The target is the Option model taken from the part, not the part itself.
      cmd.setCommentTarget(part.getOption());
      result = cmd;
    }
    return result;
  }
  
  /**
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectSourceCommand(org.eclipse.gef.requests.ReconnectRequest)
   */
  protected
  Command getReconnectSourceCommand(ReconnectRequest pRequest)
  {
    return null;
  }
  
  /**
   * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectTargetCommand(org.eclipse.gef.requests.ReconnectRequest)
   */
  protected
  Command getReconnectTargetCommand(ReconnectRequest pRequest)
  {
    return null;
  }
}
