package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.AclPropertyPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Handles the creation of connections that attach to Aclproperties.
 * Only comment connections ending at an Aclproperty are supported.
 */ 
public class AclPropertyNodeEditPolicy extends GraphicalNodeEditPolicy
{
  /**
   * Returns null so that no connection can start at an AclProperty.
   */
  protected Command getConnectionCreateCommand(CreateConnectionRequest request)
  {
    return null;
  }
  
  protected Command getConnectionCompleteCommand(CreateConnectionRequest request)
  {
    // Only comment connections may end here. The start command is the one the comment's node
    // policy stored on the request.
    if (request.getNewObject() instanceof CommentConnection)
    {
      // get the CommentConnectionCreateCommand from the request
      //
      CommentConnectionCreateCommand cmd =
        (CommentConnectionCreateCommand) request.getStartCommand();
      
      // tell the command what it's target node is
      //
      AclPropertyPart part = (AclPropertyPart) request.getTargetEditPart();
      // Completes the same command instance, so the command started at the comment is the one that
      // runs.
      cmd.setCommentTarget(part.getAclProperty());
      
      return cmd;
    }
    return null;
  }
  
  /**
   * Existing connections cannot be moved to another source or target.
   */
  protected Command getReconnectSourceCommand(ReconnectRequest request)
  {
    return null;
  }

  protected Command getReconnectTargetCommand(ReconnectRequest request)
  {
    return null;
  }

}
