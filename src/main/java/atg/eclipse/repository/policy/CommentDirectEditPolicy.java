/*
 * Supplies direct editing for comment parts: GEF calls showCurrentEditValue while the user types
 * and getDirectEditCommand when the edit is committed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentChangeNameCommand;
import atg.eclipse.repository.figures.CommentFigure;
import atg.eclipse.repository.model.Comment;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Turns the text typed in a comment edit into a command that changes the comment's text, and
 * shows the typed text in the figure while the edit is open.
 */
public class CommentDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The comment's text is held in its name, so the old value is read through getName at commit
	 * time; the host's model must be a Comment and the editor's value a String.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		Comment comment = (Comment) getHost().getModel();
		CommentChangeNameCommand command = new CommentChangeNameCommand();
		command.setComment(comment);
		command.setOldName(comment.getName());
		command.setName((String) request.getCellEditor().getValue());
		return command;
	}

	/**
	 * Sets the text on the figure itself, not on a label, and leaves the model unchanged until the
	 * command runs.
	 */
	protected void showCurrentEditValue(DirectEditRequest request) {
		((CommentFigure) getHostFigure()).setText((String) request.getCellEditor().getValue());
	}
}
