package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.DescriptorAclPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Node EditPolicy for a DescriptorAcls Editpart:
 * handle the Creation of a Comment Connection
 *
 */
public class DescriptorAclNodeEditPolicy extends GraphicalNodeEditPolicy {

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
   * Return the appropriate Command for Connection creation
   */
  protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
    // An ACL never starts a connection.
    return null;
  }

  /**
   * Return the appropriate Command for Connection creation
   */
  protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {

    // Comment connection
    if (request.getNewObject() instanceof CommentConnection) {
      // The comment connection's start command is reused, with this ACL set as its target. The
      // cast assumes a CommentConnectionCreateCommand was started. Other connection types return
      // null.
      CommentConnectionCreateCommand cmd = (CommentConnectionCreateCommand)request.getStartCommand();
      DescriptorAclPart        part = (DescriptorAclPart)request.getTargetEditPart();
      cmd.setCommentTarget(part.getDescriptorAcl());
      return cmd;
    }

    return null;
  }
}
