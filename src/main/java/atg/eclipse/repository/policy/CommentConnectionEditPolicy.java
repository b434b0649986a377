/*
 * Builds the delete command for a comment connection's edit part.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionDeleteCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.ICommentNode;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class CommentConnectionEditPolicy
  extends ComponentEditPolicy
{

  protected Command createDeleteCommand(GroupRequest request)
  {
    // The command gets the connection and both of its ends, read from the model when the request
    // arrives, so it knows which comment and which target to detach.
    CommentConnection conn = (CommentConnection)getHost().getModel();
    ICommentNode target = conn.getCommentTarget();
    Comment source = conn.getComment();
    CommentConnectionDeleteCommand deleteCmd =
      new CommentConnectionDeleteCommand(source, target, conn);
    return deleteCmd;
  }

}
