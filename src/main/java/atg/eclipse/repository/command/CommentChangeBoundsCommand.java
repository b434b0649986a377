package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Comment;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Command that changes the location of the comment.
 *
 */
public class CommentChangeBoundsCommand extends Command {
	private Comment comment;
	private Point newLocation;
	private Point oldLocation;

	/**
	 * newWidth is not used. Only the location changes.
	 */
	public CommentChangeBoundsCommand(Comment comment, Point newLocation,
			int newWidth) {
		super("Change Bounds"); //$NON-NLS-1$

		setComment(comment);
		setNewLocation(newLocation);
	}

	/**
	 * Both the comment and the new location are required.
	 */
	public boolean canExecute() {
		return comment != null && newLocation != null;
	}

	/**
	 * The old location is captured in execute only. redo reapplies newLocation without capturing
	 * it again.
	 */
	public void execute() {
		oldLocation = comment.getLocation();
		redo();
	}

	public void undo() {
		comment.setLocation(oldLocation);
	}

	public void redo() {
		comment.setLocation(newLocation);
	}

	/**
	 * Takes a Comment to use this command on.
	 * 
	 * @param comment the comment to move
	 */
	public void setComment(Comment comment) {
		this.comment = comment;
	}

	/**
	 * Takes a new location for the comment.
	 * 
	 * @param loc the new location for the comment
	 */
	public void setNewLocation(Point loc) {
		newLocation = loc;
	}

}
