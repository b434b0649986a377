package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.ICommentNode;

import org.eclipse.gef.commands.Command;

/**
 * Deletes a CommentConnection between a comment and an ICommentNode.
 *
 */
public class CommentConnectionDeleteCommand extends Command {

	private Comment comment;
	private ICommentNode target;
	private CommentConnection conn;

	/**
	 * Creates a new instance of a comment connection delete command.
	 * 
	 * @param comment comment
	 * @param target target of the connection
	 * @param conn the comment connection to remove
	 */
	public CommentConnectionDeleteCommand(Comment comment,
			ICommentNode target, CommentConnection conn) {
		this.comment = comment;
		this.target = target;
		this.conn = conn;
	}

	/**
	 * Detaches from both ends, then clears the connection's own references. Undo runs in reverse
	 * order: references first, then re-adding to both ends.
	 */
	public void execute() {
		comment.removeCommentConnection(conn);
		target.removeCommentConnection(conn);
		
		conn.setComment(null);
		conn.setCommentTarget(null);
	}

	public void undo() {
		
		conn.setComment(comment);
		conn.setCommentTarget(target);		
		
		comment.addCommentConnection(conn);
		target.addCommentConnection(conn);
	}

}
