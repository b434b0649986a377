/*
 * Lets a comment start one comment connection at most and refuses every other connection request
 * on it.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.RepConnection;
import atg.eclipse.repository.part.CommentPart;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public class CommentNodeEditPolicy extends GraphicalNodeEditPolicy
{

  protected Command getConnectionCreateCommand(CreateConnectionRequest request)
  {
    // only support comment -> cmt connections
    //
    if (!(request.getNewObject() instanceof CommentConnection))
      return null;

    // a comment may have at most one comment connection
    //
    CommentPart part = (CommentPart) getHost();
    // Refuses at the first CommentConnection in the comment's list. An empty list lets a command
    // be built, while a list that already holds one comment connection returns null. Every element
    // must be a RepConnection, or the cast fails.
    List conns = part.getComment().getCommentConnectionList();
    for (int i = 0; i < conns.size(); i++)
    {
      RepConnection rconn = (RepConnection) conns.get(i);
      if (rconn instanceof CommentConnection)
        return null;
    }
    CommentConnectionCreateCommand cmd = new CommentConnectionCreateCommand();
    cmd.setComment(part.getComment());
    // Storing the command on the request lets the target's policy, such as
    // AttributeTagNodeEditPolicy, fetch it and set the target.
    request.setStartCommand(cmd);
    return cmd;
  }
  
  /**
   * A comment can't be a connection's end point, and existing connections can't be reattached.
   */
  protected Command getConnectionCompleteCommand(CreateConnectionRequest request)
  {
    return null;
  }
  
  protected Command getReconnectSourceCommand(ReconnectRequest request)
  {
    return null;
  }

  protected Command getReconnectTargetCommand(ReconnectRequest request)
  {
    return null;
  }

}
