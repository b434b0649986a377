package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Command for adding a new Comment to the Repository.
 *
 */
public class CommentAddCommand extends Command {
	private Repository rep;

	private Comment comment;

	private Point location;
	
	private Item item;

	public void execute() {
		// The default name counts all repository children, not only comments. With 4 children it
		// is extRep5.
		comment.setName("extRep" + (rep.getChildren().size() + 1)); //$NON-NLS-1$
		comment.setCommentText(RepositoryEditorMessages.Comment_Default_Text);
		comment.setRepository(rep);
		comment.setItem(item);

		Rectangle bounds = new Rectangle();
		// In draw2d, a size of -1 by -1 means the figure takes its preferred size. Only the
		// location is fixed here.
		bounds.setSize(-1, -1);
		bounds.setLocation(location);
		comment.setBounds(bounds);
		// All fields are set before the comment joins the repository. Undo only removes it and
		// leaves those fields as set.
		rep.addChild(comment);
	}

	/**
	 * Sets the repository.
	 * 
	 * @param rep the Repository
	 */
	public void setRepository(Repository rep) {
		this.rep = rep;
	}

	/**
	 * Sets the comment.
	 * 
	 * @param comment the comment to add
	 */
	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public void undo() {
		rep.removeChild(comment);
	}


	/**
	 * Returns the item.
	 * @return the item
	 */
	public Item getItem() {
		return item;
	}


	/**
	 * Sets the item.
	 * @param item the item to set
	 */
	public void setItem(Item item) {
		this.item = item;
	}
}
