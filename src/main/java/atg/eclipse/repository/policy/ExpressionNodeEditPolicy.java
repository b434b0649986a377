package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.ExpressionPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Node EditPolicy for ExpressionParts:
 * handle the Creation of a Comment Connection
 *
 */
public class ExpressionNodeEditPolicy extends GraphicalNodeEditPolicy {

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

    // Comment connection
    if (request.getNewObject() instanceof CommentConnection) {
      // This reuses the started comment connection command and sets this expression as its target.
      // The cast assumes that command type. Other new objects get null.
      CommentConnectionCreateCommand cmd = (CommentConnectionCreateCommand)request.getStartCommand();
      ExpressionPart         part = (ExpressionPart)request.getTargetEditPart();
      cmd.setCommentTarget(part.getExpression());

      return cmd;
    }

    return null;
  }

  /**
   * Connections not supported at this time.
   */
  protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
    // An expression is only ever a connection target.
    return null;
  }

}
