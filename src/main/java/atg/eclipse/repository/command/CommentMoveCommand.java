package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Comment;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * A Command that modifies the bounds of a Comment.
 *
 */
public class CommentMoveCommand extends Command {

	/**
	 * The new bounds for the comment.
	 */
	private Rectangle newBounds;
	/**
	 * The old bounds of the comment.
	 */
	private Rectangle oldBounds;
	/**
	 * The comment to move.
	 */
	private Comment comment;

	/**
	 * Both bounds come from the caller and are used as given. execute and undo switch between
	 * them.
	 */
	public CommentMoveCommand(Comment comment, Rectangle oldBounds,
			Rectangle newBounds) {
		this.comment = comment;
		this.oldBounds = oldBounds;
		this.newBounds = newBounds;
	}

	public void execute() {
		comment.modifyBounds(newBounds);
	}

	public void undo() {
		comment.modifyBounds(oldBounds);
	}

}
