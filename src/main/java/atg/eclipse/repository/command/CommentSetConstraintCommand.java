/*
 * Resizes a comment; only the size of the given bounds is applied, and the location is never
 * changed. The constructor rejects null arguments.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.Comment;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Command to resize a Comment.
 *
 */
public class CommentSetConstraintCommand extends Command {

	private Rectangle newBounds;

	private Rectangle oldBounds;

	private final Comment comment;

	public CommentSetConstraintCommand(Comment comment,
			Rectangle newBounds) {
		if (comment == null || newBounds == null) {
			throw new IllegalArgumentException();
		}
		this.comment = comment;
		// A copy, so later changes to the caller's rectangle do not alter the size applied.
		this.newBounds = newBounds.getCopy();
		setLabel(RepositoryEditorMessages.CommentSetConstraintCommand_moveOrResize);
	}

	public void execute() {
		// Captured on each execute, so undo restores the size in effect just before it.
		oldBounds = comment.getBounds().getCopy();
		redo();
	}

	public void redo() {
		comment.modifySize(newBounds.getSize());
	}

	public void undo() {
		comment.setSize(oldBounds.getSize());
	}
}
