package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.Repository;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Delete the comment from the diagram and storage.
 *
 */
public class CommentDeleteCommand extends Command {

	private Comment comment;

	private Repository rep;

	private int index = -1;
	
	private List commentConnectionList = new ArrayList();
	
	private Rectangle bounds;
	

	/**
	 * Keep the specific comment connections in a list so that
	 * they can be replaced with undo.
	 * 
	 * @param c comment
	 */
	private void deleteRelationships(Comment c) {

		// Iterates a copy, because removing from the comment would otherwise shift the list being
		// walked.
		commentConnectionList.addAll(c.getCommentConnectionList());
		
		for (int i = 0; i < commentConnectionList.size(); i++) {
			CommentConnection conn = (CommentConnection) commentConnectionList
					.get(i);
			conn.getCommentTarget().removeCommentConnection(conn);
			c.removeCommentConnection(conn);
		}

	}

	public void execute() {
		primExecute();
	}

	/**
	 * Connections are removed first. The index is read just before removal so undo reinserts the
	 * comment at the same position.
	 */
	protected void primExecute() {
		deleteRelationships(comment);
		index = rep.getChildren().indexOf(comment);
		rep.removeChild(comment);
	}

	public void redo() {
		primExecute();
	}

	private void restoreRelationships() {	
		for (int i = 0; i < commentConnectionList.size(); i++) {
			CommentConnection c = (CommentConnection) commentConnectionList
					.get(i);
			c.getComment().addCommentConnection(c);
			c.getCommentTarget().addCommentConnection(c);
		}
		// Cleared after restoring, so a redo refills it from the comment without keeping
		// duplicates.
		commentConnectionList.clear();
	}

	/**
	 * Sets the comment.
	 * 
	 * @param c comment
	 */
	public void setComment(Comment c) {
		comment = c;
	}

	/**
	 * Sets the repository.
	 * 
	 * @param r repository
	 */
	public void setRepository(Repository r) {
		rep = r;
	}

	/**
	 * setOriginalBounds must be called before undo. The bounds are reapplied after the comment and
	 * its connections are back.
	 */
	public void undo() {
		rep.addChild(comment, index);
		restoreRelationships();
		comment.modifyBounds(bounds);
	}

	/**
	 * Sets the original bounds of the comment
	 * @param bounds bounds
	 */
	public void setOriginalBounds(Rectangle bounds) {
		this.bounds = bounds;		
	}
}
