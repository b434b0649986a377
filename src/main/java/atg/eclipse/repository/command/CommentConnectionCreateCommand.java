package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.ICommentNode;

import org.eclipse.gef.commands.Command;

/**
 * Command for adding a new CommentConnection to the Repository.
 *
 */
public class CommentConnectionCreateCommand extends Command {
	
	protected CommentConnection conn;
	protected Comment comment;
	protected ICommentNode target;

	/**
	 * Both ends must be set before the connection can be built.
	 */
	public boolean canExecute() {
		if (target == null || comment == null)
			return false;
		return true;
	}

	/**
	 * execute only constructs the connection. redo attaches it to both ends explicitly, and undo
	 * detaches it from both.
	 */
	public void execute() {
		conn = new CommentConnection(comment, target);
		
	}

	public void undo() {
		target.removeCommentConnection(conn);
		comment.removeCommentConnection(conn);
		
	}

	public void redo() {
		comment.addCommentConnection(conn);
		target.addCommentConnection(conn);
		
	}
	
	public Comment getComment() {
		return comment;
	}
	
	public ICommentNode getCommentTarget() {
		return target;
	}

	/**
	 * Takes the Comment which this CommentConnection connects.
	 * 
	 * @param comment comment
	 */
	public void setComment(Comment comment) {
		this.comment = comment;
		
	}

	/**
	 * Takes the ICommentNode which this CommentConnection connects.
	 * 
	 * @param target comment node
	 */
	public void setCommentTarget(ICommentNode target) {
		this.target = target;
	}
}
