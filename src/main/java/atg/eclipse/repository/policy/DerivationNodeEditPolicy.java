package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.DerivationPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Node EditPolicy for a DerivationParts:
 * handle the Creation of a Comment Connection
 *
 */
public class DerivationNodeEditPolicy extends GraphicalNodeEditPolicy {

  /**
   * Connections not supported at this time.
   */
  protected Command getReconnectSourceCommand(ReconnectRequest request) {
    return null;
  }

  /**
   * Connections not supported at this time.
   */
  protected Command getReconnectTargetCommand(ReconnectRequest request) {
    return null;
  }

  /**
   * Return the appropriate Command for Connection complete
   */
  protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
    // This finishes a comment connection begun on another part by reusing its start command and
    // pointing it at this derivation. The cast assumes the start command is a
    // CommentConnectionCreateCommand. Other connection types get null.
    if (request.getNewObject() instanceof CommentConnection) {
      CommentConnectionCreateCommand cmd = (CommentConnectionCreateCommand)request.getStartCommand();
      DerivationPart part = (DerivationPart)request.getTargetEditPart();
      cmd.setCommentTarget(part.getDerivation());
      return cmd;
    }
    return null;
  }

  /**
   * Connections not supported at this time.
   */
  protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
    // A derivation never starts a connection, so it can only be a target.
    return null;
  }

}
