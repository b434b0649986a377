package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Comment;

import org.eclipse.gef.commands.Command;

/**
 * Command for changing the text displayed by the Comment's label.
 *
 */
public class CommentLabelCommand extends Command {

	private Comment comment;
	private String newText;
	private String oldText;

	/**
	 * Creates a new command to change a comment's text.
	 * 
	 * @param comment associated comment
	 * @param name new text
	 */
	public CommentLabelCommand(Comment comment, String name) {
		this.comment = comment;

		// A null name becomes an empty string.
		if (name != null) {
			newText = name;
		} else {
			newText = ""; //$NON-NLS-1$
		}
	}

	public void execute() {
		oldText = comment.getCommentText();
		comment.modifyCommentText(newText);
	}

	/**
	 * Undo uses setCommentText, while execute uses modifyCommentText.
	 */
	public void undo() {
		comment.setCommentText(oldText);
	}

}
