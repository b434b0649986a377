/*
 * Lets an attribute tag be the end point of a comment connection and refuses every other
 * connection request on it.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.AttributeTagPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public class AttributeTagNodeEditPolicy extends GraphicalNodeEditPolicy
{

  /**
   * Finishes a connection that a comment started. It fetches the command that
   * CommentNodeEditPolicy stored with setStartCommand and gives it this tag as the target. The
   * cast assumes the target edit part is an AttributeTagPart.
   */
  protected Command getConnectionCompleteCommand(CreateConnectionRequest request)
  {
    if (request.getNewObject() instanceof CommentConnection)
    {
      // get the CommentConnectionCreateCommand from the request
      //
      CommentConnectionCreateCommand cmd =
        (CommentConnectionCreateCommand) request.getStartCommand();
      
      // tell the command what it's target node is
      //
      AttributeTagPart part = (AttributeTagPart) request.getTargetEditPart();
      cmd.setCommentTarget(part.getAttributeTag());
      
      return cmd;
    }
    return null;
  }
  
  /**
   * Returning null here and below means moving either end of an existing connection, or starting
   * one from a tag, is not allowed.
   */
  protected Command getReconnectSourceCommand(ReconnectRequest request)
  {
    return null;
  }

  protected Command getReconnectTargetCommand(ReconnectRequest request)
  {
    return null;
  }

  protected Command getConnectionCreateCommand(CreateConnectionRequest request)
  {
    return null;
  }
  
  

}
