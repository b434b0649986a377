/*
 * Builds the delete command for a comment on the diagram and records where the comment was drawn.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentDeleteCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.CommentPart;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class CommentEditPolicy
  extends ComponentEditPolicy
{

  protected Command createDeleteCommand(GroupRequest request)
  {
    CommentPart commentPart = (CommentPart)getHost();
    // getCopy makes a new Rectangle, so the bounds saved in the command stay fixed if the figure
    // moves later. The cast below assumes a comment's parent part holds the Repository.
    Rectangle bounds = commentPart.getFigure().getBounds().getCopy();
    Repository parent = (Repository)commentPart.getParent().getModel();
    CommentDeleteCommand deleteCmd = new CommentDeleteCommand();
    deleteCmd.setRepository(parent);
    deleteCmd.setComment((Comment)commentPart.getModel());
    deleteCmd.setOriginalBounds(bounds);
    return deleteCmd;
  }

}
